/*
 * Handles the scan router type. The path is logged, then parsed directly if it starts with "http"
 * and wrapped in a custom scheme URI otherwise. SMGRouterManager resolves the result, and the
 * route is navigated with or without a request code and callback. doAction returns true even when
 * no route is found, so routing stops here.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.app.baseframework.util.LogUtil
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGScanRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key = SMGRouterBox.SMGScanRouter

    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    override fun doAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?): Boolean? {
        LogUtil.d("routerPath", routerPath)
        //扫码，routerPath 以 http开头时直接按URL处理，否则拼接 scheme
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
                // Request code -1 navigates without a result; otherwise a result is requested only
                // from an Activity context.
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
