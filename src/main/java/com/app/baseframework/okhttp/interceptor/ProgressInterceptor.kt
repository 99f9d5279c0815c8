/*
 * Routes each request by its progress header: with no header or an empty one the call proceeds
 * untouched, otherwise the value is split into a type and a listener key. Upload type wraps the
 * request body and download type wraps the response body, each with the listener registered under
 * that key in ProgressListenerManager; any other type proceeds unwrapped. A listener must be
 * registered before the call runs, or no wrapping happens.
 */
package com.app.baseframework.okhttp.interceptor

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.okhttp.progress.ProgressListenerManager
import com.app.baseframework.okhttp.progress.ProgressRequestBody
import com.app.baseframework.okhttp.progress.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Wraps the request or response body with progress reporting, driven by the
 * "type|key" value of the progress header.
 */
class ProgressInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val header = request.header(SmgHttpClient.PROGRESS_HEADER)
        if (header.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        // Segment 0 is the type and segment 1 the key; any further segments are ignored.
        val headerList = header.split("|")
        val type = headerList[0]
        val key = headerList[1]
        return if (type == SmgHttpClient.UPLOAD_PROGRESS) {
            wrapRequest(key, chain)
        } else if (type == SmgHttpClient.DOWNLOAD_PROGRESS) {
            wrapResponse(key, chain)
        } else {
            chain.proceed(request)
        }
    }

    private fun wrapRequest(key: String, chain: Interceptor.Chain): Response {
        var request = chain.request()
        val progressListener = ProgressListenerManager.getRequestListener(key)
        if (progressListener == null) {
            return chain.proceed(request)
        }
        val requestBody = request.body
        if (requestBody == null) {
            return chain.proceed(request)
        }
        // Rebuilding with method() sends the wrapped body with the original method.
        request = request.newBuilder()
            .method(request.method, ProgressRequestBody(requestBody, progressListener))
            .build()
        return chain.proceed(request)
    }

    private fun wrapResponse(key: String, chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The response is fetched first and only its body is wrapped, so download progress is
        // reported as the caller reads the body, not during the exchange itself.
        val response = chain.proceed(request)
        if (response.body == null) {
            return response
        }
        val progressListener = ProgressListenerManager.getResponseListener(key)
            ?: return response
        return response.newBuilder()
            .body(ProgressResponseBody(response.body!!, progressListener))
            .build()
    }

}
