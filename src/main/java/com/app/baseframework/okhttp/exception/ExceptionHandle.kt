/*
 * Turns throwables from network calls into error data that can be shown to users. The deprecated
 * handleException wraps any throwable that is not already a ResponseException in a new one
 * carrying a code constant and a Chinese message, with the original set as its cause. parse
 * instead fills an ErrorInfo with a message chosen by exception type and keeps the original
 * throwable. The two check different sets of types: handleException tests JsonParseException and
 * has no TimeoutException case, while parse tests JsonSyntaxException and TimeoutException.
 */
package com.app.baseframework.okhttp.exception

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

/**
 * <pre>
 *      desc: 统一异常处理类
 * </pre>
 */
object ExceptionHandle {

    @Deprecated("Use ExceptionHandle.parse(it) instead.", ReplaceWith("ExceptionHandle.parse(it)", "com.app.baseframework.okhttp.exception"))
    @JvmStatic
    fun handleException(e: Throwable): ResponseException {
        e.printStackTrace()
        // An existing ResponseException comes back unchanged, so no second wrapper or cause is
        // added.
        if (e is ResponseException) {
            return e
        } else {
            val ex: ResponseException
            // Checks run top to bottom and the first match picks the code; for example, a
            // SocketTimeoutException gets NETWORK_ERROR.
            if (e is HttpException) {
                ex = ResponseException(HTTP_ERROR, "访问服务器异常")
            } else if (e is JsonParseException
                    || e is JSONException
                    || e is ParseException) {
                ex = ResponseException(PARSE_ERROR, "数据解析异常")
            } else if (e is ConnectException
                    || e is SocketTimeoutException
                    || e is UnknownHostException) {
                ex = ResponseException(NETWORK_ERROR, "网络连接异常")
            } else if (e is SSLHandshakeException) {
                ex = ResponseException(SSL_ERROR, "网络证书异常")
            } else {
                ex = ResponseException(UNKNOWN, "未知错误")
            }
            // Keeps the original throwable as the cause; since ex is new, initCause is called only
            // once on it.
            ex.initCause(e)
            return ex
        }
    }

    @JvmStatic
    fun parse(it: Throwable): ErrorInfo{
        val errorInfo = ErrorInfo()
        // Only the HttpStatusCodeException branch also sets httpException. Any other throwable
        // gets its class name plus its message; for example, an IllegalStateException with a null
        // message becomes java.lang.IllegalStateException:未知异常.
        errorInfo.message = when (it) {
            is HttpStatusCodeException -> {
                errorInfo.httpException = it
                "Http状态码异常 ${it.message}"
            }
            is UnknownHostException -> {
                "网络连接不可用，请稍后重试"
            }
            is SocketTimeoutException,
            is TimeoutException-> {
                "连接超时，请稍后重试"
            }
            is ConnectException -> {
                "网络不给力，请稍后重试"
            }
            is JsonSyntaxException,
            is JSONException,
            is ParseException-> {
                "数据解析失败，请稍后重试"
            }
            is SSLHandshakeException -> {
                "网络证书异常，请稍后重试"
            }
            else -> {
                "${it.javaClass.name}:${it.message?:"未知异常"}"
            }
        }
        errorInfo.originThrowable = it
        return errorInfo
    }

    /**
     * Codes used by handleException; parse produces no code.
     */
    @Deprecated("Use ExceptionHandle.parse(throwable) instead.")
    const val UNKNOWN = "SMG_1000" //未知错误
    @Deprecated("Use ExceptionHandle.parse(throwable) instead.")
    const val PARSE_ERROR = "SMG_1001" //数据解析异常
    @Deprecated("Use ExceptionHandle.parse(throwable) instead.")
    const val NETWORK_ERROR = "SMG_1002" //网络连接异常
    @Deprecated("Use ExceptionHandle.parse(throwable) instead.")
    const val HTTP_ERROR = "SMG_1003" //http错误
    @Deprecated("Use ExceptionHandle.parse(throwable) instead.")
    const val SSL_ERROR = "SMG_1005" //SSL证书错误
}
