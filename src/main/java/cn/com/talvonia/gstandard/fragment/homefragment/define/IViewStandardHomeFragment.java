/*
 * View contract that extends IViewBase and adds one callback receiving the red-point list after a
 * successful load.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.define;

import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewStandardHomeFragment extends IViewBase {

    void iGetRedPointsSuccess(List<RedPointBean> redPointBeanList);
}
