package com.talvonia.smgrouter.schemefilter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.SMGRouterManager
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

/**
 * 原生页面路由: a smgactivity: link opens the page whose @Route path is the link's path, e.g.
 * smgactivity://app/account/login opens /account/login.
 */
class SMGBaseSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {

    override fun fit(path: String): Boolean {
        return path.startsWith(SMGRouterManager.getInstance().NormalScheme)
    }

    override fun doAction(path: Uri): Postcard {
        return ARouter.getInstance().build(path.path)
    }
}
