/*
 * Declares three result callbacks for a login code request, and inherits the loading, helper and
 * TGC callback contracts.
 */
package cn.com.talvonia.gstandard.fragment.login.router;

public interface IStandardLoginCodeCallback extends IStandardLoadingCallBack,IStandardLoginHelper,IStandardLoginTgcCallBack {

    void requestLoginImageCodeSuccess(String src);

    void requestLoginSmsCodeSuccess();

    void requestLoginCodeFailure();
}
