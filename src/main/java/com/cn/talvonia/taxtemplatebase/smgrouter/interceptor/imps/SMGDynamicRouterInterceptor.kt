/*
 * Handles the dynamic router type. The path is parsed as a URI and resolved by SMGRouterManager,
 * then navigated with or without a request code and callback. doAction returns true in every case,
 * so SMGRouterBox stops here and treats it as a page jump.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGDynamicRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key = SMGRouterBox.SMGDynamicRouter

    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    override fun doAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?): Boolean? {
        val uri = Uri.parse(routerPath)
        uri.queryParameterNames
        // A null route skips navigation but still returns true, so the chain never falls back to
        // the service interceptor.
        val p = SMGRouterManager.getInstance().onAction(uri)
        p?.let {
            callback?.let {
                // Request code -1 means no result is wanted; a real code is used only with an
                // Activity context and is ignored otherwise.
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
