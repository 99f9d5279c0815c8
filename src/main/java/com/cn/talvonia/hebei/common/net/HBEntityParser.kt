/*
 * Parses a Retrofit response body into an HBHttpResult envelope. It throws when the envelope's
 * success flag is false, and otherwise returns the unwrapped payload.
 */
package com.cn.talvonia.hebei.common.net

import com.app.baseframework.okhttp.covert.TypeParser
import com.app.baseframework.okhttp.exception.ResponseException
import com.app.baseframework.okhttp.ext.convertTo
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 处理 HBHttpResult的类解析器
 */
open class HBEntityParser<T> : TypeParser<T>() {
    override fun onParse(response: Response<ResponseBody>): T {
        val httpResult: HBHttpResult<T> = response.convertTo(HBHttpResult::class, *getTypes())

        // A failed envelope becomes a ResponseException carrying msgCode and message, each as an
        // empty string when absent.
        if (!httpResult.success){
            throw ResponseException(httpResult.getRealCode(),httpResult.getRealMessage())
        }

        return getSafeResult(httpResult.getRealData())
    }
}
