/*
 * Takes no arguments and is called once the requested permissions are granted.
 */
package com.talvonia.permission.callback

/**
 * 权限全部授予的回调
 */
interface GrantedCallBack {
    fun granted()
}
