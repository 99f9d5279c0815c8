/*
 * Reads the response body as text through the shared convert extension, which also applies
 * decoding and closes the body.
 */
package com.app.baseframework.okhttp.covert

import com.app.baseframework.okhttp.ext.convert
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * <pre>
 * desc: 字符串解析器
 * </pre>
 */
open class StringParser : Parser<String> {
    @Throws(IOException::class)
    override fun onParse(response: Response<ResponseBody>): String {
        // Passing String's class makes convert skip Gson.
        return response.convert(String::class.java)
    }
}
