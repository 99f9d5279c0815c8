/*
 * Holds what ExceptionHandle.parse produces for one throwable.
 */
package com.app.baseframework.okhttp.exception

import kotlin.properties.Delegates

/**
 * <pre>
 * 错误信息类
 * </pre>
 */
class ErrorInfo {
    /**
     * Reading message or originThrowable before it is set throws IllegalStateException.
     */
    var message by Delegates.notNull<String>()
    var httpException: HttpStatusCodeException? = null
    var originThrowable by Delegates.notNull<Throwable>()
}
