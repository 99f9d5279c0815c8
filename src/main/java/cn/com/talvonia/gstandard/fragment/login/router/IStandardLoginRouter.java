package cn.com.talvonia.gstandard.fragment.login.router;

import android.content.Context;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's login back end, looked up as a service at the path of the config's router.loginRequest.
 * loginType is "enterprise" or "personal".
 */
public interface IStandardLoginRouter extends IProvider {

    /**
     * @param codeType "sms" or "image"
     */
    void requestLoginCode(String loginType, String codeType, LoginSmsCodeRequestBean loginSmsCodeRequestBean, IStandardLoginCodeCallback loginCodeCallback);

    void requestLoginRoleList(String loginType, LoginRoleListRequestBean loginRoleListRequestBean, IStandardLoginRoleListCallback roleListCallback);

    /**
     * Checks the agreements before login and calls xyqdCallback.onComplete when login may go on.
     */
    void onXyqdEvent(Context context, GstandardAgreementUtil2 agreementUtil, String loginType, LoginRequestBean loginRequestBean, IStandardXyqdCallback xyqdCallback);

    /**
     * True keeps the chosen role from being taken.
     */
    Boolean isInterceptSelectedRole(Context context, StandardRoleBean selectedRole);

    void requestLogin(String loginType, LoginRequestBean loginRequestBean, IStandardLoginCallback loginCallback);

    /**
     * Opens the page behind a bottom link of the login page (e.g. "register", "forgetPwd").
     */
    void loginPageOtherRouter(String loginType, String routerType, String title, Context context);
}
