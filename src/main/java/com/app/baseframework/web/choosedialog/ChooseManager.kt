/*
 * Process-wide registry that maps a chosen item's actionType to AbsChooseInterceptor handlers.
 * doAction runs every interceptor whose fit accepts the type, not just the first, in list order.
 * broadcastActivityResult forwards each activity result to all interceptors. The WebUtil and
 * X5WebUtil overloads differ only in which web helper they pass on.
 */
package com.app.baseframework.web.choosedialog

import android.content.Context
import android.content.Intent
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.choosedialog.imps.ChooseCopyUrl
import com.app.baseframework.web.choosedialog.imps.ChooseOpenAppView
import com.app.baseframework.web.choosedialog.imps.ChooseOpenView
import com.app.baseframework.web.choosedialog.imps.ChooseRefresh
import com.app.baseframework.web.choosedialog.imps.ChooseWebBrowser
import com.app.baseframework.web.x5web.X5WebUtil

object ChooseManager {

    val interceptors = ArrayList<AbsChooseInterceptor>()

    init {
        addInterceptor(ChooseRefresh())
        addInterceptor(ChooseWebBrowser())
        addInterceptor(ChooseCopyUrl())
        addInterceptor(ChooseOpenAppView())
        addInterceptor(ChooseOpenView())
    }

    fun addInterceptor(interceptor: AbsChooseInterceptor) {
        // Inserting at index 0 makes later additions run first. After init the order is
        // ChooseOpenView, ChooseOpenAppView, ChooseCopyUrl, ChooseWebBrowser, ChooseRefresh, and
        // any interceptor added afterwards goes ahead of all of them.
        interceptors.add(0, interceptor)
    }

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        // An item with a null actionType triggers nothing.
        chooseItemBean.actionType?.let { type ->
            interceptors.forEach {
                if (it.fit(type)) {
                    it.doAction(context, chooseItemBean, webUtil)
                }
            }
        }
    }

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        chooseItemBean.actionType?.let { type ->
            interceptors.forEach {
                if (it.fit(type)) {
                    it.doAction(context, chooseItemBean, webUtil)
                }
            }
        }
    }

    fun broadcastActivityResult(requestCode: Int, resultCode: Int, data: Intent?, webUtil: WebUtil) {
        // Every interceptor gets every result and must check requestCode itself.
        interceptors.forEach {
            it.onActivityResult(requestCode, resultCode, data, webUtil)
        }
    }
}
