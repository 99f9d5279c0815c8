/*
 * Declares the network operations a login controller triggers; their results come back through the
 * controller.
 */
package com.cn.talvonia.hebei.activity.system.login.define;

public interface IModelLogin {

    void onLogin(final String username, final String password);

    void onScanLogin(String json);

    void onGetRSA();
}
