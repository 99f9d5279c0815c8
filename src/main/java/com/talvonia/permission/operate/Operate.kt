/*
 * Entry point that picks between a runtime-permission request and an install-permission request.
 */
package com.talvonia.permission.operate

import com.talvonia.permission.request.InstallRequest
import com.talvonia.permission.request.RunTimeRequest

/**
 * 构造者模式入口
 */
interface Operate {
    fun runTime(): RunTimeRequest

    fun install(): InstallRequest
}
