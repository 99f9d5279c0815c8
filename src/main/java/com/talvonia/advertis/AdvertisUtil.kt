/*
 * Fetches advertising data for an app from a server, caches it in preferences, and builds
 * AdvertisView instances for module containers. Callers configure the singleton through chained
 * setters, then call startGetAdvertisInfo, which posts an AES-encrypted body built by
 * getCheckData. The response's data field is decrypted and, when its timestamp differs from the
 * stored one, replaces the cached list and refreshes every container registered through
 * setAdvertisView. setAdvertisView shows cached ads or a loading view at once and stores a
 * listener and configuration per module code, which is the shared state the refresh path walks.
 * initAdvertisLocalData can seed the cache from a bundled file beforehand.
 */
package com.talvonia.advertis

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.app.baseframework.okhttp.SmgHttp
import com.app.baseframework.okhttp.covert.StringParser
import com.app.baseframework.okhttp.request.PostJsonRequest
import com.app.baseframework.okhttp.rx.ioToMain
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.crypt.AESCrypt
import com.app.baseframework.view.customview.CustomProgressView
import com.talvonia.advertis.bean.AdvertisConfigureBean
import com.talvonia.advertis.bean.AdvertisModelBean
import com.talvonia.advertis.bean.AdvertisTagBean
import com.talvonia.advertis.define.IAdvertisClickAfterListener
import com.talvonia.advertis.define.IAdvertisViewListener

import org.json.JSONException
import org.json.JSONObject

object AdvertisUtil {

    /**
     * Preference key holding the timestamp of the stored list; getCheckData sends it with every
     * request, reading "0" when nothing has been stored yet.
     */
    private val KEYSTORETime = "AdvertisStoreTime"

    private val KEYSTORE = "KEYSTORE"

    private val KEYSTORE_CODE = "KEYSTORE_CODE_"

    /**
     * Entries are only added by setAdvertisView and never removed here; registering the same code
     * again replaces the earlier listener.
     */
    private val viewListenerMaps = HashMap<String, IAdvertisViewListener>()//viewListener 的 Map，根据模块 code 存 viewListener，设置 view 的时候，会根据 code 进行回调

    private val advertisConfigureMaps = HashMap<String, AdvertisConfigureBean>()//advertisConfigure 的 Map，根据模块 code 存 AdvertisConfigureBean

    var SMG_NET_ADDRESS_DEBUG = "http://203.0.113.10:8088"

    var SMG_NET_ADDRESS_RELEASE = "https://smg.vendor.example"

    //加密 KEY
    private var AES_SECRET_KEY = "YOUR_AES_KEY_16B"

    //缓存 KEY
    private var key = KEYSTORE

    /**
     * Must be set through setAppID before getNetRequest or startGetAdvertisInfo runs, otherwise
     * reading this lateinit property throws.
     */
    private lateinit var appID: String

    private var tagBeans: List<AdvertisTagBean>? = null

    private var isHttps = false // 是否使用 https

    private var baseUrl = SMG_NET_ADDRESS_RELEASE

    private var methodUrl = "/serviceApi/api/v1/advertis/version/list"

    fun setAppID(appID: String): AdvertisUtil {
        this.appID = appID
        return this
    }

    fun setTagBeans(tagBeans: List<AdvertisTagBean>): AdvertisUtil {
        this.tagBeans = tagBeans
        return this
    }

    fun setKey(key: String): AdvertisUtil {
        this.key = key
        return this
    }

    fun setIsHttps(isHttps: Boolean): AdvertisUtil {
        this.isHttps = isHttps
        return this
    }

    fun setAES_SECRET_KEY(AES_SECRET_KEY: String): AdvertisUtil {
        this.AES_SECRET_KEY = AES_SECRET_KEY
        return this
    }

    fun setBaseUrl(baseUrl: String): AdvertisUtil {
        this.baseUrl = baseUrl
        return this
    }

    fun setMethodUrl(methodUrl: String): AdvertisUtil {
        this.methodUrl = methodUrl
        return this
    }

    @JvmOverloads
    fun startGetAdvertisInfo(
        context: Context,
        isRelease: Boolean = true
    ) {
        // The chosen address overwrites baseUrl, so any value set earlier through setBaseUrl is
        // replaced on every call to this method.
        val smgSeverAddress = if (isRelease) {
            SMG_NET_ADDRESS_RELEASE
        } else {
            SMG_NET_ADDRESS_DEBUG
        }

        baseUrl = smgSeverAddress

        checkViewUpdate(
            context,
            getNetRequest()
        )
    }

    fun getNetRequest(): PostJsonRequest.JsonRequestDelegate {
        // The body is the JSON from getCheckData encrypted with the current AES_SECRET_KEY, so the
        // key and appID must be configured before this call.
        return SmgHttp.postJson(baseUrl + methodUrl).upJson(
            AESCrypt.getInstance().encrypt(AES_SECRET_KEY, getCheckData(appID))
        )
    }

    /**
     * 检测广告更新
     */
    fun checkViewUpdate(context: Context, request: PostJsonRequest.JsonRequestDelegate) {
        // iResultStart fires before the request runs; iResultSuccess below still fires when
        // parsing fails because that exception is caught, and only request errors reach
        // iResultFailure.
        AdvertisEvent.getInstance().advertisNetResultListener?.iResultStart()
        request.asParser(StringParser()).compose(ioToMain())
            .subscribe({ data ->
                try {
                    val jsonObject = JSONObject(data)
                    val dataStr = jsonObject.optString("data")
                    // optString yields the text "null" when the field is JSON null, so that case
                    // is skipped as well as a missing or empty field.
                    if (StringUtil.isNotEmpty(dataStr) && !StringUtil.equals(dataStr, "null")) {
                        parserEncryptData(context, jsonObject.getString("data"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AdvertisEvent.getInstance().advertisNetResultListener?.iResultSuccess(data)
            }, {
                AdvertisEvent.getInstance().advertisNetResultListener?.iResultFailure(it)
            })
    }

    /**
     * 获取上传数据
     */
    fun getCheckData(appId: String): String {
        val paramJson = JSONObject()
        val tagsJson = JSONObject()
        try {
            paramJson.put("versionName", ApkUtil.getVersionName())
            paramJson.put("appId", appId)
            val timestamp = PreferencesUtil.getString(KEYSTORETime, "0")//获取 Timestamp
            paramJson.put("timestamp", timestamp)
            if (tagBeans != null && tagBeans!!.isNotEmpty()) {
                for (tagBean in tagBeans!!) {
                    // Tags with an empty code or no values are skipped and not sent.
                    if (StringUtil.isNotEmpty(tagBean.tagCode) && tagBean.tagValues != null && !tagBean.tagValues.isNullOrEmpty()) {
                        var tagValueStr = ""
                        tagBean.tagValues?.let { array ->
                            for (tagValue in array) {
                                // Values are joined with a "¥" separator; for example ["a", "b"]
                                // becomes "a¥b" and a single value is sent unchanged.
                                if (tagValueStr.isNotEmpty()) tagValueStr += "¥"
                                tagValueStr += tagValue
                            }
                        }
                        tagsJson.put(tagBean.tagCode, tagValueStr)
                    }
                }
            }
            // When no tag qualified, a fixed placeholder pair is put so the tags object is never
            // empty.
            if (tagsJson.length() == 0) {//没有 tags 时填入占位数据
                tagsJson.put("ALL\$¥", "ADVERTISE")
            }
            paramJson.put("tags", tagsJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // JSON errors are only printed, so the returned string may lack the fields after the
        // failing put.
        return paramJson.toString()
    }

    /**
     * 用本地文件初始化缓存数据
     */
    @JvmOverloads
    fun initAdvertisLocalData(context: Context, dataName: String, encrypt: Boolean = false) {
        try {
            var jsonStr = JsonUtil.getJsonFile(context, dataName)
            // With encrypt set, the file is expected to hold ciphertext under the same AES key
            // used for network responses.
            if (encrypt) {
                jsonStr = AESCrypt.getInstance().decrypt(AES_SECRET_KEY, jsonStr)
            }
            val jsonObject = JSONObject(jsonStr)
            val timestamp = jsonObject.optString("timestamp")
            val advertisModels = jsonObject.optString("dataList")
            // Both values are written unconditionally, overwriting any cache; missing fields
            // become empty strings through optString, and registered views are not refreshed here.
            PreferencesUtil.putString(KEYSTORETime, timestamp)
            PreferencesUtil.putString(key, advertisModels)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解析数据
     */
    private fun parserEncryptData(context: Context, jsonStr: String) {
        try {
            // Decryption or parsing failures are caught, leaving the cache and registered views
            // unchanged.
            val data = AESCrypt.getInstance().decrypt(AES_SECRET_KEY, jsonStr)
            parserData(context, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解析数据
     */
    private fun parserData(context: Context, jsonStr: String, isLocal: Boolean = false) {
        try {
            val jsonObject = JSONObject(jsonStr)
            val timeStamp = jsonObject.optString("timestamp")
            val dataList = jsonObject.optString("dataList")
            // This local key is the timestamp preference key, while this.key below is the key for
            // the cached list.
            val key = KEYSTORETime

            val isNeedUpdate =
                !StringUtil.equals(timeStamp, PreferencesUtil.getString(key, "0"))//判断是否需要更新
            // Example: stored "5" and received "6" means an update, while equal timestamps do
            // nothing; an empty dataList also skips the update even when the timestamp changed.
            if (isNeedUpdate && StringUtil.isNotEmpty(dataList)) {
                //更新数据源到本地
                PreferencesUtil.putString(key, timeStamp)
                PreferencesUtil.putString(this.key, dataList)

                // Each registered module is either given a new view or cleared, so containers
                // never keep content from the replaced list.
                viewListenerMaps.keys.forEach { code ->
                    val viewListener = viewListenerMaps[code]
                    var isLoadSuccess = false

                    // The freshly stored list is parsed again for every module code; if several
                    // beans share a code, setView runs for each and the last one stays in the
                    // container.
                    for (advertisModelBean in getAdvertisModelBeans()) {
                        if (StringUtil.equals(code, advertisModelBean.moduleCode)
                            && !advertisModelBean.advertisItems.isNullOrEmpty()
                        ) {//取到对应模块的数据
                            isLoadSuccess = true

                            val configureBean = advertisConfigureMaps[code]
                            // Without a stored configuration no view is built, yet isLoadSuccess
                            // is already true, so the container keeps its old content instead of
                            // being cleared.
                            if (configureBean != null) {//用新数据刷新对应模块的 View
                                viewListener?.setView(
                                    getViewByData(
                                        context,
                                        advertisModelBean,
                                        configureBean
                                    )
                                )
                            }
                        }
                    }

                    // The module is missing from the new list or has no items, so its container is
                    // emptied.
                    if (!isLoadSuccess) {
                        viewListener?.clearView()
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 设置广告页面的 View
     */
    fun setAdvertisView(
        context: Context,
        moduleCode: String,
        container: ViewGroup,
        configureBean: AdvertisConfigureBean,
        advertisClickAfterListener: IAdvertisClickAfterListener? = null
    ) {
        val viewListener = object : IAdvertisViewListener {
            override fun setView(view: View) {
                // Progress views are stopped before removeAllViews detaches them.
                clearProgressView(container)
                container.removeAllViews()
                (view as? AdvertisView)?.setIAdvertisClickAfterListener(advertisClickAfterListener)
                container.addView(view)
            }

            override fun clearView() {
                clearProgressView(container)
                container.removeAllViews()
                // Only a LinearLayout parent's top margin is reset to 0; reassigning the params
                // makes the layout update.
                val params = container.layoutParams
                if (params is LinearLayout.LayoutParams) {
                    params.topMargin = 0
                }
                container.layoutParams = params
            }

            override fun showProgressView() {
                container.removeAllViews()
                // A loading view supplied through AdvertisEvent takes precedence; otherwise a
                // CustomProgressView is shown.
                if (AdvertisEvent.getInstance().advertisLoading != null) {
                    setLoadingView(container, AdvertisEvent.getInstance().advertisLoading!!.getLoadingView())
                } else {
                    setLoadingView(container, CustomProgressView(context))
                }
            }
        }

        // Null here means neither cached data nor local images exist for the module.
        val view = getViewFromDiskByFitId(context, moduleCode, configureBean)
        if (view == null) {//没有数据
            viewListener.showProgressView()
        } else {
            viewListener.setView(view)//setView 设置点击监听
        }
        // Registration comes after the first display, so a later refresh in parserData replaces
        // what was shown here.
        viewListenerMaps[moduleCode] = viewListener//存viewListener
        advertisConfigureMaps[moduleCode] = configureBean//存AdvertisConfigureBean
    }

    /**
     * 设置loading
     */
    private fun setLoadingView(parentContainer: ViewGroup, view: View) {
        // Inside a RelativeLayout the loading view is centred; other parents place it at their
        // default position with wrap-content size.
        if (parentContainer is RelativeLayout) {
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            parentContainer.addView(view, params)
        } else {
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            parentContainer.addView(view, params)
        }
    }

    /**
     * 清除进度条样式的View
     */
    fun clearProgressView(container: ViewGroup?) {
        container?.let {
            if (it.childCount > 0) {
                // Progress views are only stopped here, not removed; callers remove them
                // afterwards with removeAllViews.
                for (index in 0 until it.childCount) {
                    if (it.getChildAt(index) is CustomProgressView) {
                        val progressView = it.getChildAt(index) as CustomProgressView
                        progressView.stop()
                    }
                }
            }
        }
    }

    /**
     * 通过模块编号组装View
     */
    fun getViewFromDiskByFitId(
        context: Context,
        moduleCode: String,
        configureBean: AdvertisConfigureBean
    ): AdvertisView? {
        val viewBean = getAdvertisModel(moduleCode)
        // When only local images exist, the AdvertisView is built with a null model.
        return if (viewBean == null && configureBean.localImgs.isEmpty()) {
            null
        } else {
            getViewByData(context, viewBean, configureBean)
        }
    }

    /**
     * 通过数据组装View
     */
    fun getViewByData(
        context: Context,
        advertisModelBean: AdvertisModelBean?,
        configureBean: AdvertisConfigureBean
    ): AdvertisView {
        return AdvertisView(context, advertisModelBean, configureBean)
    }

    /**
     * 取广告数据源
     */
    fun getAdvertisModelBeans(): List<AdvertisModelBean> {
        return mutableListOf<AdvertisModelBean>().apply {
            // The list is read under the current key, so calling setKey switches to a different
            // cached list.
            val dataList = PreferencesUtil.getString(key)
            if (StringUtil.isNotEmpty(dataList)) {
                (JsonUtil.getClazzByGson(dataList, AdvertisModelBean::class.java) as? List<AdvertisModelBean>)?.let {
                    addAll(it)
                }
            }
        }
    }

    /**
     * 取对应模块的广告数据
     *
     * @param moduleCode 模块编号
     */
    fun getAdvertisModel(moduleCode: String?): AdvertisModelBean? {
        return getAdvertisModelBeans().firstOrNull {
            // A null moduleCode is compared as an empty string, and the first matching bean wins.
            TextUtils.equals(it.moduleCode, moduleCode ?: "")
        }
    }
}
