package cn.com.talvonia.gstandard.fragment.login.router;

/**
 * Agreement step before login; onComplete lets the login request go on.
 */
public interface IStandardXyqdCallback extends IStandardLoadingCallBack, IStandardLoginHelper {

    void onComplete();
}
