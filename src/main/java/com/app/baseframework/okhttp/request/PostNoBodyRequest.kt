/*
 * Sends a POST with no body, carrying only the base class's headers and query parameters through
 * the API obtained from SmgHttpClient.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * post请求无请求体
 */
class PostNoBodyRequest(url: String) : BaseRequest<PostNoBodyRequest>(url) {

    override fun request(): Observable<Response<ResponseBody>> {
        return SmgHttpClient.getInstance().createWebApi(this).post(url, header, queryParams)
    }
}
