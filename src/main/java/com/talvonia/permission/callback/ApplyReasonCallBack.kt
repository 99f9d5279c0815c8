package com.talvonia.permission.callback

import android.content.Context

import com.talvonia.permission.PermissionHandle
import com.talvonia.permission.TipInfo

/**
 * Implementations get the context, the tip and the permissions still not granted.
 */
interface ApplyReasonCallBack {
    /**
     * 权限被拒绝后说明申请理由的回调
     */
    fun onCallBack(context: Context, tipInfo: TipInfo?, permissions: Array<String>, handle: PermissionHandle)
}
