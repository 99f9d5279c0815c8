package com.talvonia.smgrouter.schemefilter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.SMGRouterManager
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

/**
 * weex路由: smgweex: links open the weex page; the link's query is passed on by the manager.
 */
class SMGWeekSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {

    override fun fit(path: String): Boolean {
        return path.startsWith(SMGRouterManager.getInstance().WeexScheme)
    }

    override fun doAction(path: Uri): Postcard {
        return ARouter.getInstance().build(SMGRouterManager.getInstance().WeexPath)
    }
}
