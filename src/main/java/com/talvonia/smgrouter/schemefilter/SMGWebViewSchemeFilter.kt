package com.talvonia.smgrouter.schemefilter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.SMGRouterManager
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

/**
 * 网页路由: smgwebview: links and plain http(s) addresses open the web view page.
 */
class SMGWebViewSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {

    override fun fit(path: String): Boolean {
        val manager = SMGRouterManager.getInstance()
        return path.startsWith(manager.WebScheme) || path.startsWith(manager.WebUrlString)
    }

    /**
     * A web address is handed to the page as "url"; a smgwebview: link carries url (and title) in
     * its query, which the manager passes on.
     */
    override fun doAction(path: Uri): Postcard {
        val manager = SMGRouterManager.getInstance()
        val postcard = ARouter.getInstance().build(manager.WebviewPath)
        if (path.toString().startsWith(manager.WebUrlString)) {
            postcard.withString("url", path.toString())
        }
        return postcard
    }
}
