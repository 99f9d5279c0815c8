/*
 * Proceeds with a copy of each request carrying its full URL string as a tag keyed by
 * String::class.java, readable later through request.tag(String::class.java).
 */
package com.app.baseframework.okhttp.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tags each request with its URL string.
 */
class RealUrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        return chain.proceed(request.newBuilder().tag(String::class.java, url).build())
    }

}
