/*
 * Handles the push router type and accepts either a web address or a bare path. A path not
 * starting with "http" is wrapped into a custom scheme URI before SMGRouterManager resolves it.
 * The route is then navigated with or without a request code and callback. doAction returns true
 * in every case, so SMGRouterBox never falls back to another interceptor for this type.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGPushRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key = SMGRouterBox.SMGPushRouter

    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    override fun doAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?): Boolean? {

        //根据 routerPath 是否以http开头，进行特殊处理，这里主要是为了兼容SMGRouter 可以直接传  scheme 或者 网页 http跳转
        val uri: Uri
        if (routerPath.startsWith("http")) {
            uri = Uri.parse(routerPath)
        } else {
            uri = Uri.parse("smg$key://$routerType$routerPath")
        }
        uri.queryParameterNames
        val p = SMGRouterManager.getInstance().onAction(uri)
        p?.let {
            callback?.let {
                if (requestcode == SMGRouterBox.NoRssult) {
                    p.navigation(context, callback)
                } else if (context is Activity) {
                    p.navigation(context, requestcode, callback)
                } else {
                    p.navigation(context, callback)
                }
                return true
            }
            if (requestcode == SMGRouterBox.NoRssult) {
                p.navigation(context)
            } else if (context is Activity){
                p.navigation(context, requestcode)
            } else {
                p.navigation(context)
            }
        }
        return true
    }
}
