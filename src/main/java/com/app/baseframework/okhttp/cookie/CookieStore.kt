package com.app.baseframework.okhttp.cookie

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * <pre>
 * desc: Cookie存储，CookieJarImpl把保存与读取交给它
 * </pre>
 */
interface CookieStore {

    /**
     * Saves the cookies a response for this URL set.
     */
    fun add(url: HttpUrl, cookies: List<Cookie>)

    /**
     * Returns the cookies to send with a request to this URL.
     */
    operator fun get(url: HttpUrl): List<Cookie>
}
