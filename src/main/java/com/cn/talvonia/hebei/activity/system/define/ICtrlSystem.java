/*
 * Declares the controller calls shared by login screens: starting a password or scan login, and
 * the success and failure callbacks the model reports back to.
 */
package com.cn.talvonia.hebei.activity.system.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;
import com.cn.talvonia.hebei.common.net.parser.bean.SSLoginParserBean;

public interface ICtrlSystem extends ICtrlBase {

    void requestScanLogin();

    void requestLogin(final String username, final String password);

    void loginSuccess(SSLoginParserBean object);

    void loginFailure(String id);


}
