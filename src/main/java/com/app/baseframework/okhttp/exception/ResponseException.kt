package com.app.baseframework.okhttp.exception

/**
 * <pre>
 *      desc: 处理主动拦截API错误码异常
 * </pre>
 */
class ResponseException(
        val code: String,
        val msg: String
) : RuntimeException("ResponseException => code:$code | msg:$msg")
