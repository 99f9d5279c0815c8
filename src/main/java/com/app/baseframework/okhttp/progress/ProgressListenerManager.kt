/*
 * Keeps upload and download progress listeners in two separate maps, both keyed by the key part of
 * the progress header, with every read and write synchronized on this object. Because these are
 * WeakHashMaps, an entry can vanish once its key string has no other strong reference, after which
 * lookups return null and the interceptor skips wrapping.
 */
package com.app.baseframework.okhttp.progress

import java.util.WeakHashMap

object ProgressListenerManager {

    private val mRequestListeners: WeakHashMap<String, ProgressListener> = WeakHashMap()
    private val mResponseListeners: WeakHashMap<String, ProgressListener> = WeakHashMap()

    @Synchronized
    fun addRequestListener(key: String, listener: ProgressListener) {
        mRequestListeners[key] = listener
    }

    @Synchronized
    fun getRequestListener(key: String): ProgressListener? {
        return if (mRequestListeners.containsKey(key)) {
            mRequestListeners[key]
        } else null
    }

    @Synchronized
    fun getResponseListener(key: String): ProgressListener? {
        return if (mResponseListeners.containsKey(key)) {
            mResponseListeners[key]
        } else null
    }

    @Synchronized
    fun addResponseListener(key: String, listener: ProgressListener) {
        mResponseListeners[key] = listener
    }

}
