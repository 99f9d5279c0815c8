package com.app.baseframework.okhttp.covert

import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * <pre>
 * desc: 响应头解析器
 * </pre>
 */
class HeaderParser : Parser<Headers> {
    override fun onParse(response: Response<ResponseBody>): Headers {
        // Only the headers are wanted, so the body is closed unread.
        response.body()?.close()
        return response.headers()
    }
}
