/*
 * Builds a runtime permission request. The caller names the permissions. request() drops the ones
 * already granted and queues a type 1 task on the shared dispatcher. checker re-tests a given set
 * through SmgPermission.hasPermission.
 */
package com.talvonia.permission.request

import android.content.Context

import com.talvonia.permission.SmgPermission

/**
 * 运行时权限请求
 */
class RunTimeRequestImpl(context: Context) : BaseRequest(context) ,RunTimeRequest{

    private var permissions: List<String>? = null

    /**
     * Each call replaces the earlier list rather than adding to it.
     */
    override fun needRequestPermissions(vararg permissions: String): RunTimeRequest {
        this.permissions = permissions.toList()
        return this
    }

    override fun request() {
        val permissions = this.permissions
        // Only a missing call to needRequestPermissions throws here. An empty vararg gives an
        // empty list, which passes this check.
        if (permissions == null) {
            throw IllegalArgumentException("The requested permission cannot be empty!")
        }
        //过滤掉已经授予的权限
        val unGrantedPermissions = SmgPermission.getUnGrantedPermissions(context, *permissions.toTypedArray())
        //请求类型 1：运行时权限
        val task = buildTask(1, unGrantedPermissions)
        SmgPermission.getDispatcher().enqueue(task)
    }

    override fun checker(permissions: Array<String>): Boolean {
        return SmgPermission.hasPermission(context, *permissions)
    }
}
