package cn.com.talvonia.gstandard.fragment.login.router;

import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;

/**
 * Result of a login request; messages for the user go through the helper methods.
 */
public interface IStandardLoginCallback extends IStandardLoginHelper {

    void requestLoginSuccess(LoginResponseBean loginResponse);

    void requestLoginFailure();
}
