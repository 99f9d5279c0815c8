package cn.com.talvonia.gstandard.fragment.login.router;

/**
 * Hands the login page the tgc a router obtained before a code or role list request; it may be
 * null.
 */
public interface IStandardLoginTgcCallBack {

    void tgcCallBack(String tgc);
}
