package com.talvonia.permission

/**
 * Handed to the tip callbacks; the tip answers the user's choice through it.
 */
interface PermissionHandle {
    /**
     * 继续：申请前提示后发起请求，申请理由提示后去设置页
     */
    fun proceed()

    /**
     * 取消：结束本次请求
     */
    fun cancel()
}
