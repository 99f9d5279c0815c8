/*
 * Builds a GET request with no body from the base class's headers and query parameters, and can
 * save the response to a file while reporting progress.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.okhttp.covert.FileParser
import com.app.baseframework.okhttp.progress.ProgressListener
import com.app.baseframework.okhttp.progress.ProgressListenerManager

import io.reactivex.Observable

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * get请求无请求体
 */
class GetNoBodyRequest(url: String) : BaseRequest<GetNoBodyRequest>(url) {

    /**
     * 下载到指定文件，可传入进度回调
     */
    @JvmOverloads
    fun asDownLoad(destFile: File, progressListener: ProgressListener? = null): Observable<File> {
        // The progress header value joins the download marker and the URL with a '|', and the
        // listener is registered under that same URL.
        addHeader(SmgHttpClient.PROGRESS_HEADER, SmgHttpClient.DOWNLOAD_PROGRESS + "|" + url)
        progressListener?.let { ProgressListenerManager.addResponseListener(url, it) }
        return asParser(FileParser(destFile))
    }

    override fun request(): Observable<Response<ResponseBody>> {
        return SmgHttpClient.getInstance().createWebApi(this).get(url, header, queryParams)
    }
}
