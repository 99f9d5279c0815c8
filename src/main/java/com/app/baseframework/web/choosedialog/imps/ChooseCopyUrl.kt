/*
 * Copies the web view's current URL to the system clipboard as plain text under the label "Label",
 * then shows a short toast. The two doAction overloads do the same for the X5 and plain web
 * helpers, and neither reads chooseItemBean. returnType gives the key "copyUrl".
 */
package com.app.baseframework.web.choosedialog.imps

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.x5web.X5WebUtil

class ChooseCopyUrl : AbsChooseInterceptor {
    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: X5WebUtil
    ) {
        // The URL comes from the page the web view is showing right now, not from
        // chooseItemBean.url. The cast relies on CLIPBOARD_SERVICE returning a ClipboardManager.
        val cm: ClipboardManager =context.getSystemService(Context.CLIPBOARD_SERVICE)as ClipboardManager
        val mClipData: ClipData = ClipData.newPlainText("Label", webUtil.webView.url)
        cm.setPrimaryClip(mClipData)
        Toast.makeText(context, "已成功复制链接", Toast.LENGTH_SHORT).show()
    }

    override fun doAction(
        context: Context,
        chooseItemBean: ChooseItemBean,
        webUtil: WebUtil
    ) {
        // These are the same steps as the X5 overload, except the URL is read from the plain
        // WebUtil's web view.
        val cm: ClipboardManager =context.getSystemService(Context.CLIPBOARD_SERVICE)as ClipboardManager
        val mClipData: ClipData = ClipData.newPlainText("Label", webUtil.webView.url)
        cm.setPrimaryClip(mClipData)
        Toast.makeText(context, "已成功复制链接", Toast.LENGTH_SHORT).show()
    }

    override fun returnType(): String {
        return "copyUrl"
    }
}
