/*
 * Extension functions that turn a Retrofit response with a raw body into a typed result. The body
 * is read as a string and passed through SmgHttpClient's decoder when needDecodeResult says so.
 * The text is then returned as is or parsed by Gson. convertTo joins a raw type and its arguments
 * into one Type before delegating to convert.
 */
@file:JvmName("ResponseUtil")

package com.app.baseframework.okhttp.ext

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.okhttp.utils.ParameterizedTypeImpl
import com.app.baseframework.util.JsonUtil
import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.KClass
import okhttp3.ResponseBody
import retrofit2.Response

@Throws(IOException::class)
fun <R : Any> Response<ResponseBody>.convertTo(rawType: Type, vararg types: Type): R {
    // ParameterizedTypeImpl.get combines rawType and types into the single Type that convert hands
    // to Gson.
    return convert(ParameterizedTypeImpl.get(rawType, *types))
}

@Throws(IOException::class)
fun <R : Any> Response<ResponseBody>.convertTo(rawType: KClass<*>, vararg types: Type): R {
    return convertTo(rawType.java, *types)
}

@Throws(IOException::class)
fun <R : Any> Response<ResponseBody>.convert(type: Type): R {
    // A missing body throws NullPointerException before the try block, so nothing is left open to
    // close.
    val body = body()!!
    var result: String
    try {
        val response = raw()
        result = body.string()
        // The check uses the raw OkHttp response; when it is true, the text is replaced by
        // decodeResult's output for that request.
        if (SmgHttpClient.needDecodeResult(response)) {
            result = SmgHttpClient.decodeResult(response.request, result)
        }
        // Only the exact String class skips Gson, and the unchecked cast returns the text.
        return if (type == String::class.java) {
            result as R
        } else {
            JsonUtil.getGsonInstance().fromJson(result, type)
        }
    } finally {
        // Runs both after success and after any exception, so the body is released.
        body.close()
    }
}
