/*
 * Posts request outcomes on the local channel that Receiver listens to. The action string and the
 * type values here must match Receiver's filter and branches exactly, or the messages are dropped
 * without notice.
 */
package com.talvonia.permission

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

object Sender {

    fun sendGranted(context: Context) {
        val intent = Intent("com.talvonia.permission.channel")
        intent.putExtra("type", "granted")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }


    fun sendComplete(context: Context) {
        val intent = Intent("com.talvonia.permission.channel")
        intent.putExtra("type", "complete")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun sendDenied(context: Context, rejectPermissions: Array<String>) {
        val intent = Intent("com.talvonia.permission.channel")
        intent.putExtra("type", "denied")
        // Receiver reads this back under the same key; if the array is absent there, the denied
        // callback is skipped.
        intent.putExtra("permissions", rejectPermissions)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
