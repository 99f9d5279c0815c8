/*
 * Controller contract for the switch to personal identity: one call starts the switch, and two
 * calls report whether it succeeded.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlRoleUser extends ICtrlBase {

    //切换身份
    void requestUserrSelect();

    //身份切换成功
    void resultNsrSelectSuccess();

    //身份切换失败
    void resultNsrSelectFailure(String msg);
}
