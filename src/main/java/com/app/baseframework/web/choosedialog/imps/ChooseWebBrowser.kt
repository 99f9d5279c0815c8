/*
 * Hands the web view's current URL to an external app through an ACTION_VIEW intent, but only when
 * the URL is http or https. The two overloads are identical apart from the helper type, and
 * chooseItemBean is not used. returnType gives "webBrowser".
 */
package com.app.baseframework.web.choosedialog.imps

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.x5web.X5WebUtil

class ChooseWebBrowser : AbsChooseInterceptor {
    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: X5WebUtil
    ) {
        val result = webUtil.webView.url
        if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
            val uri = Uri.parse(result)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }
    }

    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: WebUtil
    ) {
        // This is the plain WebUtil counterpart. It reads the same current URL and applies the
        // same scheme check before starting the view intent.
        val result = webUtil.webView.url
        if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
            val uri = Uri.parse(result)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }
    }

    override fun returnType(): String {
        return "webBrowser"
    }
}
