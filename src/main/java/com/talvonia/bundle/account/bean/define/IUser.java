/*
 * Basic user identity: type, id and name, all as strings.
 */
package com.talvonia.bundle.account.bean.define;

/**
 * 用户信息
 */
public interface IUser {

    String getUserType();

    String getId();

    String getName();
}
