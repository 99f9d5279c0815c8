/*
 * Reads the Date header of every response and hands the parsed time in epoch milliseconds to
 * TimeManager.initServerTime, returning the response unchanged. A missing, empty or unparsed date
 * leaves TimeManager as it was.
 */
package com.app.baseframework.okhttp.interceptor

import android.text.TextUtils
import com.app.baseframework.okhttp.TimeManager
import com.app.baseframework.okhttp.utils.HttpDate
import java.io.IOException
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Aligns the local time reference with the server's "Date" response header.
 */
class TimeAlignInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Calibration runs only after the call returns, so a request that throws skips it.
        val response = chain.proceed(request)
        val headers = response.headers
        calibration(headers)
        return response
    }

    private fun calibration(headers: Headers?) {
        if (headers == null) {
            return
        }
        val time = headers["Date"]
        if (TextUtils.isEmpty(time)) {
            return
        }
        val serverDate = HttpDate.parse(time)
        if (serverDate != null) {
            TimeManager.initServerTime(serverDate.time)
        }
    }

}
