/*
 * Signals that link dispatch is done, letting the caller finish.
 */
package com.talvonia.deeplink;

public interface DispatchCallBack {
    void callBack();
}
