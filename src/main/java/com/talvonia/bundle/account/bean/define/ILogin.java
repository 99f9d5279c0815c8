/*
 * User details extended with the username, token and type of a login.
 */
package com.talvonia.bundle.account.bean.define;

/**
 * 登录账号信息
 */
public interface ILogin extends IUser {

    String getUsername();

    String getToken();

    String getLoginType();
}
