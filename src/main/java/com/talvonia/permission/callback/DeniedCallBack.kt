/*
 * Receives the permissions that were still not granted after the request.
 */
package com.talvonia.permission.callback

/**
 * 权限被拒绝的回调，参数为未授予的权限
 */
interface DeniedCallBack {
    fun denied(permissions: Array<String>)
}
