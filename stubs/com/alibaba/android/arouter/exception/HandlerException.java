// Stand-in for ARouter (com.alibaba:arouter-api, built on the support library and finding its
// route tables only inside an APK): thrown when a path cannot be handled.
package com.alibaba.android.arouter.exception;

public class HandlerException extends RuntimeException {
    public HandlerException(String detailMessage) {
        super(detailMessage);
    }
}
