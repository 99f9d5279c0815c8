/*
 * Stand-in for Umeng push (com.umeng.message, newer push SDK not served on Maven): holds the
 * callback type of the alias calls.
 */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
