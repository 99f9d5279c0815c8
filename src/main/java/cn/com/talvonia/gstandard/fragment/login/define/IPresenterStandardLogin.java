/*
 * Presenter contract for the login screen: requesting verification codes and role lists, handling
 * the agreement step, logging in, and finishing after a post-login page returns.
 * isInterceptSelectedRole returns a boxed Boolean, which lets the router veto a chosen role.
 * getTgc exposes the tgc value most recently reported by a router callback.
 */
package cn.com.talvonia.gstandard.fragment.login.define;

import android.content.Context;
import android.os.Bundle;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;

public interface IPresenterStandardLogin {
    void iStartParserBundle(Bundle bundle);
    void requestLoginCode(String routerId, String type, LoginSmsCodeRequestBean loginSmsCodeRequestBean);
    void requestLoginRoleList(String routerId, LoginRoleListRequestBean loginRoleListRequestBean);
    void onXyqdEvent(Context context, GstandardAgreementUtil2 xyqdUtil, String routerId, LoginRequestBean loginRequestBean);
    Boolean isInterceptSelectedRole(Context context, StandardRoleBean roleBean);
    void requestLogin(String routerId, LoginRequestBean loginRequestBean);
    /**
     * Called after the post-login page opened by requestLogin has returned, so that the login can
     * finish.
     */
    void loginSuccessActivityResult();
    void loginPageOtherRouter(String loginType, String routerType, String title, Context context);
    String getTgc();
}
