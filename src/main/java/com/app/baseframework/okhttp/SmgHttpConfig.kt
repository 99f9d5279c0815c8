/*
 * Holds the settings the HTTP client is built from, as one shared instance whose setters each
 * change a single field and return the same object, so calls can be chained. Most values are read
 * only once, when SmgHttpClient first builds its OkHttpClient, so they must be set before that.
 * The decoder is the exception: it is also read for every response when results are decoded.
 */
package com.app.baseframework.okhttp

import com.app.baseframework.okhttp.cookie.CookieStore
import com.app.baseframework.okhttp.decode.Decoder
import com.app.baseframework.util.ssl.SSLSocketClient

import java.util.LinkedHashMap

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Interceptor

class SmgHttpConfig {
    companion object {
        private var instance: SmgHttpConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SmgHttpConfig {
            // This is a lazy singleton; @Synchronized stops concurrent first calls from creating
            // two configs.
            if (instance == null) {
                instance = SmgHttpConfig()
            }
            return instance!!
        }
    }

    /**
     * All three timeouts are in seconds and default to 60.
     */
    internal var readTimeOut = 60L
    internal var connTimeOut = 60L
    internal var writeTimeOut = 60L

    internal var sSlSocketFactory: SSLSocketFactory = SSLSocketClient.getSSLSocketFactory()
    internal var x509TrustManager: X509TrustManager = SSLSocketClient.getTrustManager()[0] as X509TrustManager
    internal var hostnameVerifier: HostnameVerifier = SSLSocketClient.getHostnameVerifier()
    internal var interceptors = mutableListOf<Interceptor>()
    /**
     * The LinkedHashMap keeps headers in the order they were added, and adding a name again
     * replaces its earlier value.
     */
    internal var baseHeader: MutableMap<String, String> = LinkedHashMap()
    internal var cookieStore: CookieStore? = null
    internal var logEnable: Boolean = false
    internal var decoder: Decoder? = null
    fun readTimeOut(readTimeOut: Long): SmgHttpConfig {
        this.readTimeOut = readTimeOut
        return this
    }

    fun resultDecoder(decoder: Decoder): SmgHttpConfig {
        this.decoder = decoder
        return this
    }

    fun writeTimeOut(writeTimeOut: Long): SmgHttpConfig {
        this.writeTimeOut = writeTimeOut
        return this
    }

    fun connTimeOut(connTimeOut: Long): SmgHttpConfig {
        this.connTimeOut = connTimeOut
        return this
    }

    fun x509TrustManager(x509TrustManager: X509TrustManager): SmgHttpConfig {
        this.x509TrustManager = x509TrustManager
        return this
    }

    fun addHeader(name: String, value: String?): SmgHttpConfig {
        // Null or empty values are dropped silently, so addHeader("token", "") leaves any earlier
        // value for "token" in place.
        if (value.isNullOrEmpty().not()) {
            baseHeader[name] = value!!
        }
        return this
    }

    fun sSlSocketFactory(sSlSocketFactory: SSLSocketFactory): SmgHttpConfig {
        this.sSlSocketFactory = sSlSocketFactory
        return this
    }

    fun hostnameVerifier(hostnameVerifier: HostnameVerifier): SmgHttpConfig {
        this.hostnameVerifier = hostnameVerifier
        return this
    }

    fun addInterceptor(interceptor: Interceptor): SmgHttpConfig {
        // Interceptors accumulate and run after the built-in ones, in the order they were added.
        interceptors.add(interceptor)
        return this
    }

    fun cookieStore(cookieStore: CookieStore): SmgHttpConfig {
        this.cookieStore = cookieStore
        return this
    }

    fun logEnable(logEnable: Boolean): SmgHttpConfig {
        this.logEnable = logEnable
        return this
    }
}
