/*
 * Hands OkHttp's cookie handling to a CookieStore: cookies from each response are added under that
 * response's URL.
 */
package com.app.baseframework.okhttp.cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * <pre>
 * desc: CookieJar的默认实现，将Cookie的保存与读取交给CookieStore
 * </pre>
 */
class CookieJarImpl(private val cookieStore: CookieStore) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookieStore.add(url, cookies)
    }

    /**
     * Whatever the store returns for this URL is sent with the request.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore[url]
    }
}
