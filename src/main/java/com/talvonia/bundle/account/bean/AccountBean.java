package com.talvonia.bundle.account.bean;

import com.talvonia.bundle.account.bean.define.ILogin;

import java.io.Serializable;

/**
 * 账号基类，各业务的登录账号继承此类
 */
public abstract class AccountBean implements ILogin, Serializable {
}
