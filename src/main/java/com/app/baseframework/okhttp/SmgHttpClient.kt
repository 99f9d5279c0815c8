/*
 * Provides the shared HTTP machinery behind the requests through a single process-wide instance
 * that holds one OkHttpClient and one Retrofit service. The OkHttpClient is built once, on the
 * first read of okHttpClient, from whatever SmgHttpConfig holds at that moment, so configuration
 * has to be finished before then. The first call to createWebApi wraps that client in Retrofit,
 * and every later call returns the same WebApi, whose methods take the full URL through @Url. The
 * companion also decides, for each response, whether the body goes through the configured decoder.
 */
package com.app.baseframework.okhttp

import com.app.baseframework.okhttp.cookie.CookieJarImpl
import com.app.baseframework.okhttp.interceptor.CommonHeaderInterceptor
import com.app.baseframework.okhttp.interceptor.ProgressInterceptor
import com.app.baseframework.okhttp.interceptor.RealUrlInterceptor
import com.app.baseframework.okhttp.interceptor.TimeAlignInterceptor
import com.app.baseframework.okhttp.request.BaseRequest
import com.app.baseframework.util.LogUtil

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

class SmgHttpClient {
    companion object {
        /**
         * These are constant names shared within the package; only DATA_DECODER is read in this
         * file, as a request header.
         */
        const val DATA_DECODER = "smg_data_decoder"
        const val DOWNLOAD_PROGRESS = "smg_download_progress"
        const val UPLOAD_PROGRESS = "smg_upload_progress"
        const val PROGRESS_HEADER = "smg_progress_header"

        private var smgHttpClient: SmgHttpClient? = null

        /**
         * 网络响应数据是否解码，添加了请求头“smg_data_decoder：false”的请求将不解码响应数据
         */
        fun needDecodeResult(response: Response): Boolean {
            // The check is case-sensitive and tolerates null. With no header the value is null and
            // the result is true, and only the exact value "false" gives false. "False" or "0"
            // still mean the body is decoded.
            return "false".equals(response.request.header(DATA_DECODER)).not()
        }

        /**
         * Returns the data unchanged when no decoder is configured. Otherwise it hands the decoder
         * the request's String tag together with the data, and the !! throws if the request
         * carries no String tag.
         */
        internal fun decodeResult(request: Request, data: String): String {
            SmgHttpConfig.getInstance().decoder?.let {
                val realUrl = request.tag(String::class.java)!!
                return it.apply(realUrl, data)
            }
            return data
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): SmgHttpClient {
            if (smgHttpClient == null) {
                smgHttpClient = SmgHttpClient()
            }
            return smgHttpClient!!
        }
    }

    interface WebApi {
        @GET
        @Streaming
        fun get(
                @Url url: String,
                @HeaderMap header: Headers,
                @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any>
        ): Observable<retrofit2.Response<ResponseBody>>

        @POST
        fun post(
                @Url url: String,
                @HeaderMap header: Headers,
                @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any>
        ): Observable<retrofit2.Response<ResponseBody>>

        @POST
        fun postJson(
            @Url url: String,
            @HeaderMap header: Headers,
            @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any>,
            @Body requestBody: RequestBody
        ): Observable<retrofit2.Response<ResponseBody>>


        /**
         * The map entries are sent as a form-encoded body, not in the query string.
         */
        @POST
        @FormUrlEncoded
        fun postForm(
                @Url url: String, @HeaderMap header: Headers,
                @FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any>
        ): Observable<retrofit2.Response<ResponseBody>>

        @POST
        @Multipart
        fun postMultipart(@Url url: String, @HeaderMap header: Headers, @Part parts: List<MultipartBody.Part>): Observable<retrofit2.Response<ResponseBody>>
    }

    class BuildOkHttpClient : ReadOnlyProperty<SmgHttpClient, OkHttpClient> {
        private var okHttpClient: OkHttpClient? = null

        @Synchronized
        override fun getValue(thisRef: SmgHttpClient, property: KProperty<*>): OkHttpClient {
            if (okHttpClient == null) {
                okHttpClient = thisRef.buildOkHttpClient()
            }
            return okHttpClient!!
        }
    }

    /**
     * OkHttp runs application interceptors in the order they were added. The logger therefore sees
     * each request before the interceptors added after it act on it, and interceptors from the
     * config run last.
     */
    private fun buildOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // A cookie jar is installed only when a store is configured; without one, OkHttp keeps no
        // cookies.
        SmgHttpConfig.getInstance().cookieStore?.let {
            builder.cookieJar(CookieJarImpl(it))
        }


        /**
         * 网络日志
         */
        builder.addInterceptor(HttpLoggingInterceptor { message -> LogUtil.i("SMG_HTTP", message) }
            .setLevel(if (SmgHttpConfig.getInstance().logEnable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))

        /**
         * 公共请求头
         */
        if (SmgHttpConfig.getInstance().baseHeader.isNotEmpty()) {
            builder.addInterceptor(CommonHeaderInterceptor())
        }

        if (SmgHttpConfig.getInstance().decoder != null) {
            builder.addInterceptor(RealUrlInterceptor())
        }

        /**
         * 时间校准
         */
        builder.addInterceptor(TimeAlignInterceptor())

        /**
         * 文件上传、下载进度
         */
        builder.addInterceptor(ProgressInterceptor())

        /**
         * 自定义拦截器
         */
        SmgHttpConfig.getInstance().interceptors.forEach {
            builder.addInterceptor(it)
        }

        // The timeouts are given in seconds, so the default of 60 allows one minute for each
        // phase.
        return builder
            .sslSocketFactory(SmgHttpConfig.getInstance().sSlSocketFactory, SmgHttpConfig.getInstance().x509TrustManager)
            .hostnameVerifier(SmgHttpConfig.getInstance().hostnameVerifier)
            .connectTimeout(SmgHttpConfig.getInstance().connTimeOut, TimeUnit.SECONDS)
            .readTimeout(SmgHttpConfig.getInstance().readTimeOut, TimeUnit.SECONDS)
            .writeTimeout(SmgHttpConfig.getInstance().writeTimeOut, TimeUnit.SECONDS)
            .build()
    }

    val okHttpClient by BuildOkHttpClient()

    private var webApi: WebApi? = null

    internal fun createWebApi(baseRequest: BaseRequest<*>): WebApi {
        if (webApi == null) {
            val httpUrl = baseRequest.url.toHttpUrl()
            val baseUrl = httpUrl.scheme + "://" + httpUrl.host + ":" + httpUrl.port

            val retrofit = Retrofit.Builder()
                .callFactory(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

            webApi = retrofit.create(WebApi::class.java)

        }
        return webApi!!
    }
}
