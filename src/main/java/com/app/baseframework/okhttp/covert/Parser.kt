/*
 * Turns a successful Retrofit raw response into a typed value and may throw IOException while
 * reading it.
 */
package com.app.baseframework.okhttp.covert

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * <pre>
 * desc: 响应解析器，BaseRequest.asParser在响应成功且有响应体时调用
 * </pre>
 */
interface Parser<T> {
    @Throws(IOException::class)
    fun onParse(response: Response<ResponseBody>): T
}
