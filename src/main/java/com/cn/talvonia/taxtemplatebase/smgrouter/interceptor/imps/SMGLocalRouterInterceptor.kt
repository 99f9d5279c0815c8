/*
 * Handles the local router type much like the JS interceptor and returns the navigation result,
 * but reports false when SMGRouterManager finds no route. That false makes SMGRouterBox keep
 * walking the chain, so the service interceptor, which fits every type, gets the same path next.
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

class SMGLocalRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key = SMGRouterBox.SMGLocalRouter

    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    override fun doAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?): Any? {
        val uri = Uri.parse(routerPath)
        uri.queryParameterNames
        val p = SMGRouterManager.getInstance().onAction(uri)
        // A null navigation result becomes true in SMGRouterBox, and any other object is passed
        // back to the caller.
        p?.let {
            callback?.let {
                return if (requestcode == SMGRouterBox.NoRssult) {
                    p.navigation(context, callback)
                } else if (context is Activity) {
                    ARouter.getInstance().navigation(context, p, requestcode, callback)
                } else {
                    p.navigation(context, callback)
                }
            }
            if (requestcode == SMGRouterBox.NoRssult) {
                return p.navigation(context)
            } else if (context is Activity){
                // A request code with an Activity context is honoured without a callback; -1 or a
                // non-Activity context navigates plainly.
                return ARouter.getInstance().navigation(context, p, requestcode, null)
            } else {
                return p.navigation(context)
            }
        }
        return false
    }
}
