/*
 * Contract for decoding response text, given the request URL and the raw data.
 */
package com.app.baseframework.okhttp.decode

/**
 *
 * 解密器
 *
 */
interface Decoder {

    fun apply(url: String, data: String): String
}
