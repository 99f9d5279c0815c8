/*
 * View contract for login screens, adding one hook to the base view.
 */
package com.cn.talvonia.hebei.activity.system.login.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewLogin extends IViewBase {

    void iRegistedButNoLogin(String username, String password);
}
