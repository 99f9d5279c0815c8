/*
 * Static entry point that holds shared setup, a single dispatcher, and helpers that check runtime
 * permissions or open system settings screens. Requests start through with, which returns an
 * Operate for the given context. scheduleNext forwards to the shared dispatcher.
 */
package com.talvonia.permission

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.talvonia.permission.operate.Operate
import com.talvonia.permission.operate.OperateImpl

/**
 * 权限管理类
 */
class SmgPermission {

    companion object {
        internal lateinit var application: Application
        internal var permissionConfig: PermissionConfig? = null
        /**
         * One dispatcher for the whole process, so every caller of scheduleNext drives the same
         * dispatcher.
         */
        private val dispatcher = PermissionDispatcher()

        internal fun getDispatcher(): PermissionDispatcher {
            return dispatcher
        }

        @JvmStatic
        fun init(permissionConfig: PermissionConfig) {
            this.permissionConfig = permissionConfig
        }

        @JvmStatic
        fun with(context: Context): Operate {
            return OperateImpl(context)
        }

        @JvmStatic
        fun scheduleNext() {
            dispatcher.scheduleNext()
        }

        /**
         * 本地权限检测
         * @param permissions 要申请的权限
         */

        @JvmStatic
        fun hasPermission(context: Context, vararg permissions: String): Boolean {
            // Runtime permissions begin at API 23 (M), and earlier versions grant them at install,
            // so everything counts as held. An empty vararg also returns true, because the loop
            // never runs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }
            permissions.forEach {
                val result = ContextCompat.checkSelfPermission(context, it)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        /**
         * 返回未授权的权限
         */
        @JvmStatic
        internal fun getUnGrantedPermissions(context: Context, vararg permissions: String): Array<String> {
            // Unlike hasPermission, this does no API level check. Example: for two permissions
            // where only the second is denied, the result is a one-element array that holds the
            // second.
            if (permissions.isEmpty()) {
                return emptyArray()
            }
            val list = ArrayList<String>()
            permissions.forEach {
                val result = ContextCompat.checkSelfPermission(context, it)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    list.add(it)
                }
            }
            return list.toTypedArray()
        }

        /**
         * 判断全部是授权
         */
        internal fun isGranted(grantResult: IntArray): Boolean {
            // An empty result array counts as not granted. Example: [0, -1] returns false at the
            // second entry, since PERMISSION_GRANTED is 0.
            if (grantResult.isEmpty()) {
                return false
            }
            grantResult.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun toSetting(context: Context) {
            // The "package:" URI opens this app's page.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        }

        @JvmStatic
        fun toUnKnownAppSources(activity: Activity, requestCode: Int) {
            val uri = "package:${activity.packageName}"
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse(uri))
            // The result arrives in this activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
