/*
 * Parses a Retrofit response body as an HttpResult wrapping T, built from this parser's type
 * arguments. It returns the value when success is true, or otherwise throws ResponseException with
 * the code and message.
 */
package cn.com.talvonia.gstandard.common.net

import com.app.baseframework.okhttp.covert.TypeParser
import com.app.baseframework.okhttp.exception.ResponseException
import com.app.baseframework.okhttp.ext.convertTo

import okhttp3.ResponseBody

import retrofit2.Response

open class EntityParser<T> : TypeParser<T>() {
    override fun onParse(response: Response<ResponseBody>): T {
        val types = getTypes()
        val result = response.convertTo<HttpResult<T>>(HttpResult::class, *types)
        if (result.success) {
            return getSafeResult(result.value)
        } else {
            throw ResponseException(result.realCode, result.realMessage)
        }
    }
}
