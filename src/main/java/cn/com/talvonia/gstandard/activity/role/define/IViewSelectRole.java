/*
 * View contract for role selection; onInitSelect receives the role entries to present as choices.
 */
package cn.com.talvonia.gstandard.activity.role.define;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

/**
 * description: SelectRole 视图层-基类
 */
public interface IViewSelectRole extends IViewBase {
    void onInitSelect(List<StandardRoleBean> data);

}
