/*
 * Collects form fields and file or byte parts, then posts them as a URL-encoded form, or as
 * multipart once any part exists. Fields go into an insertion-ordered map and parts into a list.
 * request() picks the encoding by whether the list is empty, so the same addParam calls serve both
 * paths. Media types for files and bytes are guessed from the file name.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.okhttp.covert.Parser
import com.app.baseframework.okhttp.progress.ProgressListener
import com.app.baseframework.okhttp.progress.ProgressListenerManager

import io.reactivex.Observable

import java.io.File
import java.net.URLConnection

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * 表单请求体
 */
class PostFormRequest(url: String) : BaseRequest<PostFormRequest>(url) {

    /**
     * Keeps insertion order, so fields are sent in the order they were added.
     */
    private val params = linkedMapOf<String, Any>() // must ordered
    private val parts = mutableListOf<MultipartBody.Part>()

    /**
     * 上传文件,可提供进度回调
     */
    fun <T> asUpload(parser: Parser<T>, progressListener: ProgressListener): Observable<T> {
        // Marks the request for upload progress with the marker and URL joined by '|', and
        // registers the listener under that URL.
        addHeader(SmgHttpClient.PROGRESS_HEADER, SmgHttpClient.UPLOAD_PROGRESS + "|" + url)
                .let { ProgressListenerManager.addRequestListener(url, progressListener) }
        return asParser(parser)
    }

    fun addParam(key: String, value: Any?): PostFormRequest {
        // Null values are skipped, and a repeated key overwrites the earlier value.
        if (value != null) {
            params[key] = value
        }
        return this
    }

    /**
     * 批量添加表单参数,注意使用之后其它未提供的参数将被清除
     */
    fun addParam(params: Map<String, Any?>): PostFormRequest {
        this.params.clear()
        params.forEach { addParam(it.key, it.value) }
        return this
    }

    fun addFile(key: String, file: File): PostFormRequest {
        return addFile(key, file, file.name)
    }

    fun addFile(key: String, file: File, filename: String): PostFormRequest {
        return addFile(key, file, filename, getMediaType(filename))
    }

    /**
     * 使用此方法可上传字节类型数据到svr
     */
    fun addBinary(key: String, filename: String, byteArray: ByteArray): PostFormRequest {
        return addBinary(key, filename, byteArray, getMediaType(filename))
    }

    fun addBinary(key: String, filename: String, byteArray: ByteArray, mediaType: MediaType?): PostFormRequest {
        val data = RequestBody.create(mediaType, byteArray)
        MultipartBody.Part.createFormData(key, filename, data).let { parts.add(it) }
        return this
    }

    fun addFile(key: String, file: File, filename: String, mediaType: MediaType?): PostFormRequest {
        val data = RequestBody.create(mediaType, file)
        MultipartBody.Part.createFormData(key, filename, data).let { parts.add(it) }
        return this
    }

    fun addFile(fileList: List<File>): PostFormRequest = addFile("file", fileList)

    fun addFile(key: String, fileList: List<File>): PostFormRequest {
        // Each file becomes its own part under the same key, named after the file.
        fileList.forEach { addFile(key, it, it.name) }
        return this
    }

    override fun request(): Observable<Response<ResponseBody>> {
        // Example: one addFile plus addParam("id", 5) gives a multipart body with the file part
        // first, then an "id" part holding "5". With no files, the map is sent as a plain form.
        return if (parts.isNotEmpty()) {
            // 使用混合表单
            val allParts = parts.toMutableList()
            params.forEach {
                MultipartBody.Part.createFormData(it.key, it.value.toString()).let { part -> allParts.add(part) }
            }
            val api = SmgHttpClient.getInstance().createWebApi(this)
            api.postMultipart(url, header, allParts)
        } else {
            //只有普通表单
            val api = SmgHttpClient.getInstance().createWebApi(this)
            api.postForm(url, header, params)
        }
    }

    private fun getMediaType(fileName: String): MediaType? {
        //根据后缀名生成文件类型
        val fileNameMap = URLConnection.getFileNameMap()
        val contentType: String?
        contentType = fileNameMap.getContentTypeFor(fileName.replace("#",""))
        if (null == contentType) {
            return STREAM_MEDIA_TYPE
        } else {
            // Unknown extensions and unparseable types fall back to application/octet-stream.
            return contentType.toMediaTypeOrNull() ?: STREAM_MEDIA_TYPE
        }
    }

    companion object {
        val STREAM_MEDIA_TYPE: MediaType? = "application/octet-stream".toMediaTypeOrNull()
    }
}
