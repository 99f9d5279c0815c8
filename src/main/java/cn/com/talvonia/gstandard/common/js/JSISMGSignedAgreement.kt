/*
 * Turns a web page's signed-agreement call into an XyqdEvent posted on the default EventBus,
 * carrying the agreement code and uuid from the JSON data; the page gets no direct reply here.
 */
package cn.com.talvonia.gstandard.common.js

import android.content.Context

import cn.com.talvonia.gstandard.common.event.XyqdEvent

import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * 是否签署了某个协议
 */
class JSISMGSignedAgreement : AbsJSInterceptor() {
    override fun returnType(): String = "SMGSignedAgreement"

    override fun doAction(context: Context, callbackId: String, type: String, data: String, callback: SmgNativeToXCallback): String {
        // Malformed data makes the JSONObject constructor throw, while absent keys become empty
        // strings through optString.
        val jsonObject = JSONObject(data)
        // 协议uuid
        val xyUuid = jsonObject.optString("xyUuid")
        // 协议代码
        val xyDm = jsonObject.optString("xyDm")

        // 发送事件
        EventBus.getDefault().post(XyqdEvent().apply {
            this.xyDm = xyDm //协议代码
            this.xyUuid = xyUuid //协议uuid
        })

        return "unsent"
    }
}
