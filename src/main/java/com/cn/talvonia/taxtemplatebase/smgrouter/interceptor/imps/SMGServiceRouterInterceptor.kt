/*
 * Acts as the catch-all of the chain: fit accepts every router type, and its priority of 19990
 * places it after the specific interceptors. It therefore runs only for types no earlier
 * interceptor claimed, or after one returned false. It resolves the path through SMGRouterManager
 * and returns the navigation result. When no route exists it returns false, which ends routing
 * with false unless a later interceptor fits.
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

class SMGServiceRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key = SMGRouterBox.SMGServiceRouter

    override fun fit(routerType: String): Boolean {
        //这里因为 SMGServiceRouter 必须在最后执行，因为 fit必须是true
        return true
    }

    override fun doAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?): Any? {
        val uri = Uri.parse(routerPath)
        uri.queryParameterNames
        val p = SMGRouterManager.getInstance().onAction(uri)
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
            return if (requestcode == SMGRouterBox.NoRssult) {
                p.navigation(context)
            } else if (context is Activity){
                // No callback reaches this branch, so the request is sent with null.
                ARouter.getInstance().navigation(context, p, requestcode, null)
            } else {
                p.navigation(context)
            }
        }
        return false
    }
}
