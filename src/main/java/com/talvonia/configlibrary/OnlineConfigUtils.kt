/*
 * Fetches an encrypted remote configuration and caches it in preferences. A caller sets the
 * instance up through chained setters that each return this, with setAppID required, then calls
 * getConfig, which reports start, success or failure to the optional listener. The request body is
 * the AES-encrypted JSON from getCheckData, carrying the last stored timestamp. The response's
 * data field is decrypted with the same key, and its records are cached only when its timestamp
 * differs from the stored one. The companion functions read, seed and clear that cache directly,
 * and every key shares the one timestamp entry under KEYSTORETime.
 */
package com.talvonia.configlibrary

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.app.baseframework.okhttp.SmgHttp
import com.app.baseframework.okhttp.covert.StringParser
import com.app.baseframework.okhttp.exception.ExceptionHandle
import com.app.baseframework.okhttp.request.PostJsonRequest
import com.app.baseframework.okhttp.rx.ioToMain
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.crypt.AESCrypt

import org.json.JSONException
import org.json.JSONObject

/**
 * @Description:在线配置工具类
 */

class OnlineConfigUtils : IProvider {

    /**
     * APPid
     *
     */
    private lateinit var  appID: String

    /**
     * 接口请求结果回调监听
     */
    private var iGetOnlineConfigNetResultListener: IGetOnlineConfigNetResultListener? = null

    /**
     * 获取缓存信息 key
     */
    private var key = KEYSTORE

    /**
     * 是否为https
     *
     */
    private var isHttps: Boolean = false

    /**
     * 设置 APPID
     *
     */
    fun setAppID(appID: String): OnlineConfigUtils {
        // appID is lateinit and getConfig reads it, so calling getConfig before this setter throws
        // UninitializedPropertyAccessException.
        this.appID = appID
        return this
    }

     /**
    * 设置缓存信息 key
    *
    */
    fun setKey(key: String): OnlineConfigUtils {
        // Only the records entry moves to this key; the timestamp is still written under
        // KEYSTORETime, which every key shares.
        this.key = key
        return this
    }
    /**
     * 设置 isHttps
     *
     */
    fun setIsHttps(isHttps: Boolean): OnlineConfigUtils {
        this.isHttps = isHttps
        return this
    }

    /**
     * smg 摘要信息  SECRET_KEY
     */
    private var AES_SECRET_KEY = "YOUR_AES_KEY_16B"
    fun setAES_SECRET_KEY(AES_SECRET_KEY: String):OnlineConfigUtils {
        // The same key encrypts the request body and decrypts the response's data field.
        this.AES_SECRET_KEY = AES_SECRET_KEY
        return this
    }
    /**
     * 网络访问地址(dubug)
     */
    var SMG_NET_ADDRESS_DEBUG = "http://192.168.110.113"

    /**
     * 网络访问地址(release)
     */
    var SMG_NET_ADDRESS_RELEASE = "https://api.example"

    /**
     * 网络访问地址
     */
    private var baseUrl = getSmgBaseUrl(false)

    /**
     * 网络 接口 地址
     */
    private var methodUrl: String = "/serviceApi/api/v1/config/version/list"


    /**
     * baseUrl takes the release address from getSmgBaseUrl(false) at construction, so later
     * changes to SMG_NET_ADDRESS_RELEASE do not reach it; only this setter does.
     */
    fun setBaseUrl(baseUrl: String):OnlineConfigUtils {
        this.baseUrl = baseUrl
        return this
    }

    fun setMethodUrl(methodUrl :String):OnlineConfigUtils {
        this.methodUrl = methodUrl
        return this
    }

    fun setIGetOnlineConfigNetResultListener(iGetOnlineConfigNetResultListener: IGetOnlineConfigNetResultListener):OnlineConfigUtils {
        this.iGetOnlineConfigNetResultListener = iGetOnlineConfigNetResultListener
        return this
    }


    /**
     * 获取远程配置
     */
    fun getConfig() {
        iGetOnlineConfigNetResultListener?.iResultStart()
        // The URL is plain concatenation, so methodUrl needs its leading slash, as the default
        // has, unless baseUrl ends with one.
        val request: PostJsonRequest = SmgHttp.postJson("${baseUrl}${methodUrl}")
        request
            .upJson(AESCrypt.getInstance().encrypt(AES_SECRET_KEY, getCheckData(appID)))
            .asParser(StringParser())
            .compose(ioToMain())
            .subscribe({ t ->
                try {
                    val obj = JSONObject(t)
                    if (obj.has("data")) {
                        // The decrypted text must itself be a JSON object; otherwise the
                        // JSONException falls to the catch below and is reported as a failure.
                        val objdata = JSONObject(AESCrypt.getInstance().decrypt(AES_SECRET_KEY, obj.getString("data")))
                        var timestamp:String=""
                        if (objdata.has("timestamp")) {
                            timestamp = objdata.getString("timestamp")
                        }
                        // Example: stored "0" and response timestamp "42" means the records are
                        // cached with "42", and a later response with "42" skips the write. A
                        // response with no timestamp leaves it as "", which also differs from the
                        // default "0".
                        if (!timestamp.equals(PreferencesUtil.getString(KEYSTORETime,"0"))){
                            var dynamicRequestBean:String= ""
                            if(objdata.has("configItemList")){
                                val configItemListOBJ = objdata.getJSONObject("configItemList")
                                if(configItemListOBJ.has("records")){
                                    // getString returns the JSON text of records whether it is an
                                    // array or an object.
                                    dynamicRequestBean = configItemListOBJ.getString("records").toString()
                                }
                            }
                            // Timestamp and records are written together and only when records is
                            // non-empty, so an empty list keeps the previous cache and the next
                            // request sends the old timestamp.
                            if (StringUtil.isNotEmpty(dynamicRequestBean)) {
                                PreferencesUtil.putString(KEYSTORETime,timestamp)
                                PreferencesUtil.putString(key,dynamicRequestBean)
                            }
                        }
                    }
                    // Receives the raw, still-encrypted response, and is reached even when data is
                    // absent or the timestamp matched.
                    iGetOnlineConfigNetResultListener?.iResultSuccess(t)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Parse and decrypt errors arrive here; request errors go through the second
                    // subscribe lambda instead.
                    iGetOnlineConfigNetResultListener?.iResultFailure(ExceptionHandle.parse(e))
                }
            }, { t -> iGetOnlineConfigNetResultListener?.iResultFailure(ExceptionHandle.parse(t)) })
    }

    fun getCheckData(appId: String): String {
        val otJsonObj = JSONObject()
        try {
            //设置客户端信息
            otJsonObj.put("versionName", ApkUtil.getVersionName())
            otJsonObj.put("appId", appId)
            // Sends "0" on first run or after a cache clear.
            otJsonObj.put("timestamp", PreferencesUtil.getString(KEYSTORETime,"0"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return otJsonObj.toString()
    }

    /**
     * 获取请求参数的URL
     */
    fun getSmgBaseUrl(isdebug: Boolean):String {
        if (isdebug) {
            return SMG_NET_ADDRESS_DEBUG
        } else {
            return SMG_NET_ADDRESS_RELEASE
        }
    }


    override fun init(context: Context) {
    }
    companion object {
        val KEYSTORE :String  = "OnlineConfigStore"
        val KEYSTORETime :String = "OnlineConfigStoreTime"

        /**
         * 清除实时更新
         */
        fun cleanOnlineConfigCache() {
            // Resetting the timestamp to "0" makes the next getConfig send "0" and store any
            // non-empty response whose timestamp is not "0".
            PreferencesUtil.putString(KEYSTORETime, "0")
            PreferencesUtil.putString(KEYSTORE, "")
        }

        fun cleanOnlineConfigCache(key :String) {
            PreferencesUtil.putString(KEYSTORETime, "0")
            PreferencesUtil.putString(key, "")
        }


        /**
         * 保存大版本默认缓存信息
         *  保存原始数据
         */
         fun saveDefaultConfigCache(data:String) {
            // Writes only the data and leaves the stored timestamp unchanged, so getConfig still
            // compares against it.
            PreferencesUtil.putString(KEYSTORE, data)
        }

        /**
         * 保存大版本默认缓存信息
         * 保存原始数据
         */
        fun saveDefaultConfigCache(key :String ,data:String) {
            PreferencesUtil.putString(key, data)
        }
        fun getOnlineConfigCache() :String{
            return PreferencesUtil.getString(KEYSTORE, "")
        }
        fun getOnlineConfigCache(key:String) :String{
            // Returns an empty string when nothing has been cached under key.
            return PreferencesUtil.getString(key, "")
        }
    }
}
