/*
 * Declares a hook called before the system permission request, given the context, an optional tip,
 * the permissions and a handle.
 */
package com.talvonia.permission.callback

import android.content.Context

import com.talvonia.permission.PermissionHandle
import com.talvonia.permission.TipInfo

interface RequestBeforeCallBack {
    /**
     * 同意系统权限请求前的回调
     */
    fun onCallBack(context: Context, tipInfo: TipInfo?, permissions: Array<String>, handle: PermissionHandle)
}
