/*
 * Stand-in for Umeng push (com.umeng.message, newer push SDK not served on Maven): result of
 * PushAgent.enable.
 */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
