/*
 * Requests permission to install packages from unknown sources by queueing a type 2 task on the
 * shared dispatcher. checker reports whether that permission is held.
 */
package com.talvonia.permission.request

import android.Manifest
import android.content.Context
import android.os.Build

import com.talvonia.permission.SmgPermission
import com.talvonia.permission.Task

/**
 * 安装权限请求
 */
class InstallRequestImpl(context: Context) : BaseRequest(context), InstallRequest {


    /**
     * Below Android O there is no per-app install check here, so the permission counts as held.
     */
    override fun checker(permissions: Array<String>):Boolean{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.packageManager.canRequestPackageInstalls()
        }
        return true
    }

    override fun request() {
        //请求类型 2：安装权限
        val task: Task = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buildTask(2, arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES))
        } else {
            //android 6.0以前，默认安装位置未知来源
            buildTask(2, arrayOf(""))
        }
        SmgPermission.getDispatcher().enqueue(task)
    }
}
