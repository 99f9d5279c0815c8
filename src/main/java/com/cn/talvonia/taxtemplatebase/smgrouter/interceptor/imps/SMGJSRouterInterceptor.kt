/*
 * Handles the JS router type by resolving the parsed path through SMGRouterManager and navigating.
 * Unlike the page interceptors, it returns the navigation result itself, which SMGRouterBox
 * inspects for an AbsJSInterceptor. When no route is found it returns true.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGJSRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key = SMGRouterBox.SMGJSRouter

    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    override fun doAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?): Any? {
        val uri = Uri.parse(routerPath)
        uri.queryParameterNames
        val p = SMGRouterManager.getInstance().onAction(uri)
        p?.let {
            callback?.let {
                // With a request code and an Activity, ARouter navigates for a result; with -1 or
                // a non-Activity context the code is dropped.
                return if (requestcode == SMGRouterBox.NoRssult) {
                    p.navigation(context, callback)
                } else if (context is Activity) {
                    ARouter.getInstance().navigation(context, p, requestcode, callback)
                } else {
                    p.navigation(context, callback)
                }
            }
            return if (requestcode == SMGRouterBox.NoRssult) {
                p.navigation(context)
            } else if (context is Activity){
                // callback is always null here, since the non-null case returned above.
                ARouter.getInstance().navigation(context, p, requestcode, callback)
            } else {
                p.navigation(context)
            }
        }

        return true
    }
}
