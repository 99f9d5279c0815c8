package com.talvonia.configlibrary

import com.app.baseframework.okhttp.exception.ErrorInfo

/**
 * 在线配置 网络访问回调接口
 */

interface IGetOnlineConfigNetResultListener {
    /**
     *  访问开始
     *
     */
    fun iResultStart()

    /**
     *  访问成功
     *
     */
    fun iResultSuccess(data :String)

    /**
     *  访问失败
     *
     */
    fun iResultFailure(errorInfo :ErrorInfo)
}
