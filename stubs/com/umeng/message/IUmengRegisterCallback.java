/*
 * Stand-in for Umeng push (com.umeng.message, newer push SDK not served on Maven): result of
 * PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
