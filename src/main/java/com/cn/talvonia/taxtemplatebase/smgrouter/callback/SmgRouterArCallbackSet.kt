/*
 * Implemented by a context so SMGRouterBox can store one result callback per key.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.callback

/**
 * 回调设置
 */
interface SmgRouterArCallbackSet {
    fun setSmgRouterArCallback(typeFrom: String, smgRouterArCallback: SmgRouterArCallback?)
}
