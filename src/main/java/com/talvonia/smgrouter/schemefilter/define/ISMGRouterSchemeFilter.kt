package com.talvonia.smgrouter.schemefilter.define

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard

/**
 * 路由scheme过滤器
 * SMGRouterManager asks its filters in ascending priority; the first whose fit accepts the Uri
 * string builds the Postcard. The manager then adds the transition and the query as extras.
 */
abstract class ISMGRouterSchemeFilter(val priority: Int) {

    abstract fun fit(path: String): Boolean

    abstract fun doAction(path: Uri): Postcard
}
