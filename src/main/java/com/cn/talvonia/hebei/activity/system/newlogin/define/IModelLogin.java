/*
 * Declares the network requests the login controller makes. The controller builds its
 * implementation with itself as the IPresenterLogin, and handles the results in that interface's
 * success and failure methods.
 */
package com.cn.talvonia.hebei.activity.system.newlogin.define;

import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;

import com.app.baseframework.net.define.INetResultListener;

public interface IModelLogin {

    public void iRequestLoginRoleList(LoginRoleListRequestBean roleListRequestBean, String tgc);

    public void iRequestSmsCode(LoginSmsCodeRequestBean smsCodeRequestBean, String tgc, String loginType);

    /**
     * The controller passes null from its ticket-then-key chain. Its agreement flow passes its own
     * listener instead.
     */
    public void iRequestRsaPublicKey(INetResultListener iNetResultListener);

    public void iRequestOutLoginTgc();

    public void iRequestLogin(LoginRequestBean loginRequestBean, String tgc);

    public void iRequestPushTag(String tgc);
}
