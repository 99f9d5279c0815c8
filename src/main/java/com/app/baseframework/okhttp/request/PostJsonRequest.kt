/*
 * Posts a JSON body built from one of several sources: a map, a raw string, an entity serialized
 * with Gson through JsonUtil, or an org.json object or array. Each up* method stores its source
 * and returns a JsonRequestDelegate. The delegate's request() calls back into this request, so the
 * body, headers and query parameters sent all come from the PostJsonRequest fields.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.util.JsonUtil

import io.reactivex.Observable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class PostJsonRequest(url: String) : BaseRequest<PostJsonRequest>(url) {

    private var mJsonMap: MutableMap<String, Any> = mutableMapOf()
    private var mEntity: Any? = null
    private var mJson: String? = null
    private var jb: JSONObject? = null
    private var ja: JSONArray? = null

    /**
     * 提交map转成json集合
     */
    fun upMap(map: Map<String, Any?>): JsonRequestDelegate {
        // Null values are skipped, and entries merge into any map stored earlier.
        map.forEach {
            val key = it.key
            val value = it.value
            if (key != null && value != null) {
                mJsonMap[key] = value
            }
        }

        return JsonRequestDelegate(this)
    }

    /**
     * 提交json
     */
    fun upJson(json: String): JsonRequestDelegate {
        mJson = json
        return JsonRequestDelegate(this)
    }

    /**
     * 提交实体类
     */
    fun upEntity(entity: Any): JsonRequestDelegate {
        mEntity = entity
        return JsonRequestDelegate(this)
    }

    /**
     * 提交jsonObject
     */
    fun upJsonObject(jb: JSONObject): JsonRequestDelegate {
        this.jb = jb
        return JsonRequestDelegate(this)
    }

    /**
     * 提交jsonArray
     */
    fun upJsonArray(ja: JSONArray): JsonRequestDelegate {
        this.ja = ja
        return JsonRequestDelegate(this)
    }

    override fun request(): Observable<Response<ResponseBody>> {
        // When several sources are set, the first match wins in this order: entity, a non-empty
        // map, object, array, then the raw string. For example, upJson followed by upMap sends the
        // map.
        val json = when {
            mEntity != null -> JsonUtil.getJsonStringByGson(mEntity!!)
            mJsonMap.isNotEmpty() -> JsonUtil.getJsonStringByGson(mJsonMap)
            jb != null -> jb!!.toString()
            ja != null -> ja!!.toString()
            else -> mJson
        }
        // With no source set, an empty string is sent as the body.
        val string = if (json != null) json else ""
        val fromJson = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), string)
        val api = SmgHttpClient.getInstance().createWebApi(this)
        return api.postJson(url, header, queryParams, fromJson)
    }

    class JsonRequestDelegate constructor(private val postJsonRequest: PostJsonRequest) : BaseRequest<JsonRequestDelegate>(postJsonRequest.url) {
        override fun request(): Observable<Response<ResponseBody>> {
            return postJsonRequest.request()
        }
    }
}
