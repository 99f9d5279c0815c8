/*
 * Relays native results back to the page's JavaScript through the wrapped WebUtil: the
 * three-argument callback delegates to the four-argument one with a null error, which picks the
 * sendMsgToJs overload by whether an error is present.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.bean.JsErrorBean

/**
 * 描述：Smg的JS获取本地数据回调
 */
class SmgNativeToJsCallback(val webUtil: WebUtil) : SmgNativeToXCallback {

    /**
     * Read from the wrapped WebView on each access, so it follows whatever view webUtil holds at
     * that moment.
     */
    override val context: Context
        get() = webUtil.webView.context

    override fun callback(callbackId: String?, type: String, data: String) {
        callback(callbackId, type, data, null)
    }

    override fun callback(
            callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        if (error != null) {
            webUtil.sendMsgToJs(callbackId, type, data, error)
        } else {
            webUtil.sendMsgToJs(callbackId, type, data)
        }
    }

    override fun callBackLargeData(callbackId: String?, type: String, data: String) {

    }

    override fun callBackLargeData(callbackId: String?, type: String, data: String, error: JsErrorBean?) {

    }
}
