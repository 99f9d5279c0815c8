/*
 * Listens on a local broadcast channel for the outcome of one permission request and turns each
 * message type into calls on the three callbacks passed in. Task registers it before starting the
 * request, and it removes itself on the first message it recognises.
 */
package com.talvonia.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class Receiver(
    private val context: Context,
    private val granted: () -> Unit,
    private val denied: (Array<String>) -> Unit,
    private val complete: (autoNext: Boolean) -> Unit
) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        // A missing or unknown type falls through and leaves the receiver registered. Every known
        // branch unregisters first, so one instance handles at most one outcome.
        when (intent.getStringExtra("type")) {
            "complete" -> {
                unRegister()
                complete(true)
            }
            "granted" -> {
                unRegister()
                granted()
                complete(false)
            }
            "denied" -> {
                unRegister()
                intent.getStringArrayExtra("permissions")?.run {
                    denied(this)
                }
                complete(false)
            }
        }
    }

    fun register() {
        val intentFilter = IntentFilter("com.talvonia.permission.channel")
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter)
    }

    private fun unRegister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }
}
