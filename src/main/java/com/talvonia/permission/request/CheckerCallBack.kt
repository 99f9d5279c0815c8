/*
 * Answers with a single Boolean for the whole array of permissions.
 */
package com.talvonia.permission.request

/**
 * 检测权限是否已授予
 */
interface CheckerCallBack {
    fun checker(permissions: Array<String>): Boolean
}
