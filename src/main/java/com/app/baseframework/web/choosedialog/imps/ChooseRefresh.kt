/*
 * Reloads the page in the web view held by the given helper. Both overloads do the same for the X5
 * and plain variants and ignore context and chooseItemBean. returnType gives the key "refresh".
 */
package com.app.baseframework.web.choosedialog.imps

import android.content.Context
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.x5web.X5WebUtil

class ChooseRefresh : AbsChooseInterceptor {
    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: X5WebUtil
    ) {
        webUtil.webView.reload()
    }

    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: WebUtil
    ) {
        webUtil.webView.reload()
    }

    override fun returnType(): String {
        return "refresh"
    }
}
