/*
 * Looks up services through one lazily created instance: by class directly via ARouter, or by a
 * path string parsed as a Uri and routed through SMGRouterManager.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter

import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.SMGRouterManager

class SMGPathRouterBox private constructor() {
    companion object {
        fun getInstance(): SMGPathRouterBox = SMGPathRouterBoxHolder.instance
    }

    private object SMGPathRouterBoxHolder {
        val instance = SMGPathRouterBox()
    }

    fun <T> getService(service: Class<out T>): T {
        return ARouter.getInstance().navigation(service)
    }

    fun getService(path: String): Any? {
        val uri: Uri = Uri.parse(path)
        // A Uri without a path part returns null, as does a null postcard.
        if (TextUtils.isEmpty(uri.getPath())) {
            return null
        }
        val postcard = SMGRouterManager.getInstance().onAction(uri)
        return postcard?.navigation()
    }

}
