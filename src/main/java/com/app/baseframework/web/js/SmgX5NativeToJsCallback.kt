/*
 * Implements the page callback channel on top of X5WebUtil. The context comes from its web view,
 * plain callbacks go to sendMsgToJs, and large ones go to sendLargeMsgToJs, with every argument
 * passed on unchanged.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.x5web.X5WebUtil

/**
 * 描述：Smg的JS获取本地数据回调(X5内核)
 */
class SmgX5NativeToJsCallback(val webUtil: X5WebUtil) : SmgNativeToXCallback {

    override val context: Context
        get() = webUtil.webView.context

    override fun callback(callbackId: String?, type: String, data: String) {
        webUtil.sendMsgToJs(callbackId, type, data)
    }

    override fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        webUtil.sendMsgToJs(callbackId, type, data, error)
    }

    override fun callBackLargeData(callbackId: String?, type: String, data: String) {
        // Passes a null error, so this overload acts like the four-argument one called with no
        // error.
        webUtil.sendLargeMsgToJs(callbackId, type, data, null)
    }

    override fun callBackLargeData(callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        webUtil.sendLargeMsgToJs(callbackId, type, data, error)
    }
}
