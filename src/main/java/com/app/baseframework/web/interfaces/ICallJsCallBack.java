/*
 * Receives the string data that JS returns after native code calls into it.
 */
package com.app.baseframework.web.interfaces;

/**
 * 本地主动调用JS方法(callJsFun)后，JS返回的数据
 */
public interface ICallJsCallBack {
    void jsCallBack(String data);
}
