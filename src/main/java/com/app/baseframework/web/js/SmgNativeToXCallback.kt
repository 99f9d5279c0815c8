/*
 * Channel through which native results reach page JS. Each call carries an optional callback id, a
 * type and string data. Overloads add an error object, and a separate pair of methods handles
 * large payloads.
 */
package com.app.baseframework.web.js

import android.content.Context
import com.app.baseframework.web.bean.JsErrorBean

/**
 * 描述：本地数据回调给页面(JS)的通道，系统WebView与X5各有一个实现
 */
interface SmgNativeToXCallback {

    /**
     * 网页所在的上下文
     */
    val context: Context

    fun callback(callbackId: String?, type: String, data: String)

    fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?)

    /**
     * 大数据量(如base64图片)的回调
     */
    fun callBackLargeData(callbackId: String?, type: String, data: String)

    fun callBackLargeData(callbackId: String?, type: String, data: String, error: JsErrorBean?)
}
