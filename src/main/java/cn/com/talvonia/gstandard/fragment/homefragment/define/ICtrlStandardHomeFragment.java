/*
 * Controller contract for red points: a request method, plus one callback for a successful list
 * and one for a failure carrying a page id.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.define;

import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;

import java.util.List;

public interface ICtrlStandardHomeFragment {
    void iGetRedPoints();
    void iGetRedPointsSuccess(List<RedPointBean> redPointBeanList);
    void iGetRedPointsFailure(String pageId);
}
