/*
 * Debug-only logger: every message goes out under one fixed tag, nothing is logged when isDebug is
 * false, and a null message is logged as empty text.
 */
package com.talvonia.image.compress.utils

import android.util.Log

internal object CLog {
    private const val TAG = "Compressor"

    internal var isDebug: Boolean = true

    fun d(message: String?) {
        if (isDebug) Log.d(TAG, message ?: "")
    }

    fun i(message: String?) {
        if (isDebug) Log.i(TAG, message ?: "")
    }

    fun w(message: String?) {
        if (isDebug) Log.w(TAG, message ?: "")
    }

    fun e(message: String?) {
        if (isDebug) Log.e(TAG, message ?: "")
    }
}
