/*
 * Keeps headers and query parameters common to every request type and turns a subclass's raw
 * Retrofit response into a parsed Observable. Setters return the concrete subclass through the
 * self-type R so calls can be chained. asString, asHeader and asParser then call the subclass's
 * request() and pass each response to a Parser.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.okhttp.covert.HeaderParser
import com.app.baseframework.okhttp.covert.Parser
import com.app.baseframework.okhttp.covert.StringParser
import com.app.baseframework.okhttp.exception.HttpStatusCodeException

import io.reactivex.Observable

import okhttp3.Headers
import okhttp3.ResponseBody

import retrofit2.Response

abstract class BaseRequest<R : BaseRequest<R>>(var url: String) {

    private val headerBuilder = Headers.Builder()
    /**
     * Rebuilt on each read, so it includes every header added before request() runs.
     */
    protected val header: Headers
        get() = headerBuilder.build()

    protected val queryParams = mutableMapOf<String, Any>()

    abstract fun request(): Observable<Response<ResponseBody>>

    fun <T> asHeader(): Observable<Headers> = asParser(HeaderParser())

    /**
     * 设置通过svr是否解密数据
     */
    fun setDecoderEnabled(enabled: Boolean): R {
        addHeader(SmgHttpClient.DATA_DECODER, enabled.toString())
        return this as R
    }

    fun <T> asString(): Observable<String> = asParser(StringParser())

    fun <T> asParser(parser: Parser<T>): Observable<T> {
        // A 404 response, or a 200 response with no body, errors with HttpStatusCodeException. An
        // exception thrown by the parser is caught and emitted as an error.
        return request().flatMap<T> { response ->
            try {
                if (response.isSuccessful) {
                    if (response.body() == null) {
                        return@flatMap Observable.error(HttpStatusCodeException(response))
                    }
                    Observable.just(parser.onParse(response))
                } else {
                    Observable.error(HttpStatusCodeException(response))
                }
            } catch (e: Exception) {
                Observable.error<T>(e)
            }
        }
    }

    fun addQueryParam(key: String?, value: Any?): R {
        if (key != null && value != null) {
            // Null keys or values are dropped, and a repeated key replaces the earlier value.
            queryParams[key] = value
        }
        return this as R
    }

    fun addQueryParam(map: Map<String, Any?>): R {
        // Parameters added earlier are discarded first.
        queryParams.clear()
        map.forEach { entity -> addQueryParam(entity.key, entity.value) }
        return this as R
    }

    fun addHeader(key: String?, value: String?): R {
        if (key != null && value != null) {
            // Appends rather than replaces, so a repeated name sends both values, and non-ASCII
            // values are accepted.
            headerBuilder.addUnsafeNonAscii(key, value)
        }
        return this as R
    }

    fun addHeader(header: Map<String, String>): R {
        header.forEach { entity -> addHeader(entity.key, entity.value) }
        return this as R
    }
}
