/*
 * Builder entry point bound to one context. Each call to runTime or install returns a new request
 * builder, so separate requests never share options.
 */
package com.talvonia.permission.operate

import android.content.Context

import com.talvonia.permission.request.InstallRequest
import com.talvonia.permission.request.InstallRequestImpl
import com.talvonia.permission.request.RunTimeRequest
import com.talvonia.permission.request.RunTimeRequestImpl

/**
 * 构造者模式入口实现
 */
class OperateImpl(private val context: Context) : Operate {
    override fun runTime(): RunTimeRequest {
        return RunTimeRequestImpl(context)
    }

    override fun install(): InstallRequest {
        return InstallRequestImpl(context)
    }
}
