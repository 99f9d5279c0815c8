/*
 * Callbacks a web host gives JS handlers for turning JS on or off and for replying to the page.
 */
package com.cn.talvonia.taxtemplatebase.webview.tunnel;

import com.app.baseframework.web.bean.JsErrorBean;

/**
 * 网页宿主的回调通道：JS处理类通过它开关JS或把结果发回网页
 */
public interface IWebViewCallBack {

    /**
     * 是否让JS生效
     */
    void setWebViewJS(Boolean flag);

    /**
     * 把结果发给网页（SMGNativeJS.nativeCallback）
     */
    void sendToWebView(String callbackId, String type, String result);

    /**
     * Overload that also hands over a JsErrorBean with the reply.
     */
    void sendToWebView(String callbackId, String type, String result, JsErrorBean errorBean);
}
