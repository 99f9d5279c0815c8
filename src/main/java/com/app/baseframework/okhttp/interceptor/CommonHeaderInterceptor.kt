package com.app.baseframework.okhttp.interceptor

import com.app.baseframework.okhttp.SmgHttpConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers configured with SmgHttpConfig.addHeader to every request.
 */
class CommonHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // A header the request already carries is replaced by the common value.
        SmgHttpConfig.getInstance().baseHeader.forEach { builder.header(it.key, it.value) }
        return chain.proceed(builder.build())
    }
}
