/*
 * Controller contract for role selection, adding a force flag query to the base contract.
 */
package cn.com.talvonia.gstandard.activity.role.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * description: SelectRole 控制层-基类
 */
public interface ICtrlSelectRole extends ICtrlBase {
    boolean isForce();
}
