/*
 * Buffers analytics events in memory, saves them in batches to local storage through
 * SMGEventListPreferences and sends stored batches with SMGAnalytics17WinRequest. Every event
 * entry point ends in onCommonEvent, which builds one biz bean and appends it to cacheList;
 * arbitrary payloads from onCustomEvent go to customCacheList instead. A buffer is saved and
 * cleared when it reaches cacheSize, when an activity pauses, or when upload runs; upload then
 * sends every stored batch. Timed events and pages keep their start time in
 * SMGAnalyticsPreferencesData keyed by name, and the matching end call turns it into whole
 * seconds. initAnalytics fills imei and channel, registers page tracking and records $sdkOpen, so
 * events recorded before it carry an empty imei and channel.
 */
package cn.com.talvonia.smganalytics.winwin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.ISMGAnalytics
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean
import cn.com.talvonia.smganalytics.winwin.request.AnalystEnvironment
import cn.com.talvonia.smganalytics.winwin.request.AnalyticsRequestListener
import cn.com.talvonia.smganalytics.winwin.request.SMGAnalytics17WinRequest
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinBean
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinBizBean
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinBizExtraBean
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinStorageBean
import cn.com.talvonia.smganalytics.winwin.utils.IUploadSizeListener
import cn.com.talvonia.smganalytics.winwin.utils.SMGAnalyticsPreferencesData
import cn.com.talvonia.smganalytics.winwin.utils.SMGEventListPreferences

import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.AppUtil
import com.app.baseframework.util.DeviceIDUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil

import java.math.BigDecimal
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID

object SMGAnalyticsManager17Win : ISMGAnalytics {
    var analyticsRequestListener: AnalyticsRequestListener? = null
    var uploadSize: Int = 30
    /**
     * Flush threshold shared by both buffers; with 5, the fifth buffered event triggers a save and
     * the buffer is emptied.
     */
    var cacheSize: Int = 5
    var isUseCustomData: Boolean = false
    /**17网数据对象*/
    val ANALYTICSUSERINFO = "ANALYTICSUSERINFO"
    /**
     * Preference key whose non-blank value takes priority over userUuid17Win when a request bean
     * is built.
     */
    private val ANALYTICSUUID = "ANALYTICSUUID"

    //事件类型
    private val EVENT_TYPE_CLICK = "click"              //  点击事件
    private val EVENT_TYPE_ERROR = "error"              //  错误信息
    private val EVENT_TYPE_SDKEVENT = "sdkEvent"        //  SDK相关事件
    private val EVENT_TYPE_PAGE = "pv"                  //   浏览量
    private val EVENT_TYPE_PAGE_TIME = "dwell"          //   停留时长
    /**
     * These source values are stored as the last field of each biz bean; callers that pass no
     * source get native.
     */
    val ANALYTICS_SOURCE_NATIVE= "native"               //   原生埋点
    val ANALYTICS_SOURCE_FLUTTER = "flutter"            //   flutter埋点
    val ANALYTICS_SOURCE_WEB = "web"                    //   web埋点
    /**
     * Stays TEST until config17WinAnalytics copies the configured environment.
     */
    internal var analystEnvironment = AnalystEnvironment.TEST
    private var eventApp17Win = ""
    private var newEventApp17Win = ""
    /**
     * Replaced by gatherAppName only when that value is non-empty.
     */
    var appName: String = ApkUtil.getAppName()
    /**
     * Resolved in getAnalytics17WinBean: the stored uuid preference first, then this value, then
     * the device id.
     */
    private var userUuid17Win = ""
    internal var channel = ""
    private var IP : String?= null
    /**
     * Filled by initAnalytics; stays empty if reading the device id throws.
     */
    var imei = ""
    internal var oldInterfaceEnabled = true

    //初次启动标识
    val sessionId = UUID.randomUUID().toString()

    /**
     * Pending biz beans; cleared right after each save so the next events start a new batch.
     */
    internal val cacheList = mutableListOf<Analytics17WinBizBean>()
    /**
     * Pending custom payloads, saved with null data and sent as customData.
     */
    internal val customCacheList = mutableListOf<Any>()

    /**
     * When false, the lifecycle callbacks record no pv or dwell events.
     */
    var isAnalyticsPage: Boolean = true

    /**
     * Does nothing; all setup is done by initAnalytics.
     */
    override fun init(context: Context) {
    }


    /**
     * Environment, eventApp, newEventApp and IP are overwritten on every call, even with blank
     * values; user info is only stored when the config carries it.
     */
    override fun config17WinAnalytics(config17Win: Analytics17WinConfigBean) {
        config17Win.analyticsUserInfoBean?.let {
            PreferencesUtil.putString(
                ANALYTICSUSERINFO, JsonUtil.getJsonStringByGson(it)
            )
            userUuid17Win = it.userUuid
        }
        if (!config17Win.gatherAppName.isNullOrEmpty()) {
            appName = config17Win.gatherAppName!!
        }
        analystEnvironment = config17Win.analystEnvironment
        eventApp17Win = config17Win.eventApp
        newEventApp17Win = config17Win.newEventApp
        IP = config17Win.IP
    }


    /**
     * Passes the current oldInterfaceEnabled field, which is true unless an earlier call changed
     * it.
     */
    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        initAnalytics(agreed, context, channel, oldInterfaceEnabled, "", configUM, config17Win)
    }

    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, oldInterfaceEnabled: Boolean, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        initAnalytics(agreed, context, channel, oldInterfaceEnabled, "", configUM, config17Win)
    }

    override fun initAnalytics(agreed: Boolean, context: Context, channel:String, oldInterfaceEnabled: Boolean, analyticsType: String, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        try {
            // A failure here is printed and ignored, leaving imei as it was.
            this.imei = AppUtil.getLocalDeviceId(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.channel = channel
        this.oldInterfaceEnabled = oldInterfaceEnabled
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                if(isAnalyticsPage){
                    // Relies on the default toString form package.Class@hash:
                    // "com.a.MainActivity@1a2b" becomes view "$MainActivity" with page id "1a2b";
                    // a toString without "@" makes it[1] throw.
                    activity.toString().split("@").let {
                        onPageStart(context,"\$" + it[0].split(".").last(),it[1] )
                    }
                }
            }

            // Ends the page, then saves both buffers whatever their size, so leaving a screen
            // never strands events in memory.
            override fun onActivityPaused(activity: Activity) {
                if(isAnalyticsPage){
                    activity.toString().split("@").let {
                        onPageEnd(context,"\$" + it[0].split(".").last(),it[1] )
                    }
                }

                if(customCacheList.size > 0){
                    SMGEventListPreferences.save(null, object : IUploadSizeListener {
                        override fun startUpload(analytics17WinStorageBean: Analytics17WinStorageBean) {
                            //上传
                            SMGAnalytics17WinRequest.request(context, channel,oldInterfaceEnabled, analystEnvironment, getAnalytics17WinBean(context, null, analytics17WinStorageBean.customData), analytics17WinStorageBean.id)
                        }
                    }, customCacheList)
                    customCacheList.clear()
                }

                if(cacheList.size > 0){
                    SMGEventListPreferences.save(cacheList, object : IUploadSizeListener {
                        override fun startUpload(analytics17WinStorageBean: Analytics17WinStorageBean) {
                            //上传
                            SMGAnalytics17WinRequest.request(context, channel,oldInterfaceEnabled, analystEnvironment, getAnalytics17WinBean(context, analytics17WinStorageBean.data), analytics17WinStorageBean.id)
                        }
                    })
                    cacheList.clear()
                }
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        })
        // Config is applied before upload so stored batches are sent with the current environment
        // and app values.
        config17Win?.let { config17WinAnalytics(it) }
        onCommonEvent(context,EVENT_TYPE_SDKEVENT, "\$sdkOpen",null,null,ANALYTICS_SOURCE_NATIVE,"")
        // Saves the buffered $sdkOpen event and sends it together with any batches already in
        // storage.
        upload(context)
    }

    /**
     * Only buffers the event; it is sent at the next threshold, activity pause or upload.
     */
    fun onSdkClose(context: Context) {
        onCommonEvent(context,EVENT_TYPE_SDKEVENT, "\$sdkClose",null,null,ANALYTICS_SOURCE_NATIVE,"")
    }

    override fun setLogEnable() {
    }

    override fun onResume(context: Context) {
    }

    override fun onPause(context: Context) {
    }

    override fun onEvent(context: Context, eventID: String) {
        onEvent(ANALYTICS_SOURCE_NATIVE,context, eventID)
    }

    fun onAutoEvent(context: Context, eventID: String) {
        // Auto events get a "$" prefix, e.g. "login" is recorded as "$login".
        onEvent(ANALYTICS_SOURCE_NATIVE,context, "\$" + eventID)
    }

    /**
     * Unlike onCommonEvent, the payload is stored as given with no timestamp, session or device
     * fields added.
     */
    fun onCustomEvent(context: Context, data: Any){
        customCacheList.add(data)
        if (customCacheList.size >= cacheSize) {
            SMGEventListPreferences.save(null, object : IUploadSizeListener {
                override fun startUpload(analytics17WinStorageBean: Analytics17WinStorageBean) {
                    context?.let {
                        SMGAnalytics17WinRequest.request(it, channel,oldInterfaceEnabled, analystEnvironment, getAnalytics17WinBean(it, null, analytics17WinStorageBean.customData), analytics17WinStorageBean.id)
                    }
                }
            }, customCacheList)
            customCacheList.clear()
        }
    }

    override fun onEvent(analyticsSource: String,context: Context, eventID: String) {
        onCommonEvent(context,EVENT_TYPE_CLICK, eventID,null,null,analyticsSource,"")
    }

    /**
     * The single attribute is stored under the event id itself, e.g. ("share", "wx") gives
     * {share=wx}.
     */
    override fun onEvent(context: Context, eventID: String, attributes: String) {
        val map = LinkedHashMap<String, String>()
        map[eventID] = attributes
        onEvent(context, eventID, map)
    }

    override fun onEvent(context: Context, eventID: String, map: Map<String, String>) {
        onEvent(context,eventID,map,ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEvent(context: Context, eventID: String, map: Map<String, String>,analyticsSource: String) {
        onCommonEvent(context,EVENT_TYPE_CLICK, eventID,map,null,analyticsSource,"")
    }

    /**
     * Does nothing; the object map is dropped.
     */
    override fun onEventObject(context: Context, eventID: String, map: Map<String, Any>) {
    }

    /**
     * du is recorded as the event duration in the extra bean.
     */
    override fun onEventValue(context: Context, eventID: String, map: Map<String, String>?, du: Int) {
        onCommonEvent(context,EVENT_TYPE_CLICK, eventID,map,du,ANALYTICS_SOURCE_NATIVE,"")
    }

    private fun onCommonEvent(
        context: Context?,
        eventType:String,
        eventID: String,
        map: Map<String, String>?,
        du:Int?,
        analyticsSource: String,
        eventPageId: String
    ) {
        onCommonEvent(context,eventType, eventID,map,du,analyticsSource,eventPageId,null, null, null)
    }

    /**
     * The extra bean gets a duration string only when du is non-null; the timestamp is the current
     * epoch milliseconds as a string.
     */
    private fun onCommonEvent(
        context: Context?,
        eventType:String,
        eventID: String,
        map: Map<String, String>?,
        du:Int?,
        analyticsSource: String,
        eventPageId: String,
        message:String?,
        name:String?,
        stack:String?
    ) {
        var bizExtra = Analytics17WinBizExtraBean(map, null)
        du?.let {
            bizExtra = Analytics17WinBizExtraBean(map, it.toString())
        }

        val bizBean = Analytics17WinBizBean(
            eventType,
            eventID,
            System.currentTimeMillis().toString(),
            bizExtra,
            "true",
            imei,
            sessionId,
            eventPageId,
            message,
            name,
            stack,
            analyticsSource
        )
        //缓存到缓存List中
        cacheList.add(bizBean)
        if(cacheList.size >= cacheSize){
            SMGEventListPreferences.save(cacheList, object : IUploadSizeListener {
                override fun startUpload(analytics17WinStorageBean: Analytics17WinStorageBean) {
                    // With a null context the batch is still saved and the buffer cleared, but
                    // this listener makes no request.
                    context?.let {
                        SMGAnalytics17WinRequest.request(it, channel,oldInterfaceEnabled, analystEnvironment, getAnalytics17WinBean(it, analytics17WinStorageBean.data), analytics17WinStorageBean.id)
                    }
                }
            })
            cacheList.clear()
        }
    }

    override fun onEventStart(eventID: String) {
        onEventStart(eventID,ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEventStart(eventID: String,analyticsSource: String) {
        // Start times are kept under the app name from ApkUtil, not the configurable appName
        // field.
        val timestampMap: HashMap<String, Any> =SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(ApkUtil.getAppName())
        timestampMap[eventID] = System.currentTimeMillis()
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(), timestampMap)
    }

    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?) {
        onEventEnd(context,eventID,map,ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?,analyticsSource: String) {
        val timestampMap: HashMap<String, Any> = SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(ApkUtil.getAppName())
        if (timestampMap.containsKey(eventID)) {
            // BigDecimal accepts any stored number form, such as 1.700000000123E12, and
            // toPlainString turns it into digits that toLong can parse.
            val db = BigDecimal(timestampMap[eventID].toString())
            val timeEventStart = db.toPlainString().toLong() // 事件开始时  的时间
            val timeEventEnd = System.currentTimeMillis() // 事件结束时的  时间
            if (timeEventEnd > timeEventStart) {
                // Integer division drops partial seconds: 2500 ms gives 2, and anything under 1000
                // ms gives 0 but is still reported; equal times report nothing.
                val du = (timeEventEnd - timeEventStart) / 1000
                onCommonEvent(context,EVENT_TYPE_CLICK, eventID,map,du.toInt(),analyticsSource,"")
            }
        }
        // Removed even when nothing was reported, so a repeated end call or one without a start
        // records no event.
        timestampMap.remove(eventID)
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(), timestampMap)
    }

    override fun setFirstLaunchEvent(context: Context, eventIdList: List<String>) {
    }

    override fun setCatchUncaughtExceptions(isEnable: Boolean) {
    }

    override fun reportError(context: Context, eventID: String,name: String,message: String,error: String,analyticsSource: String) {
        // The error text is stored as the stack field, next to message and name.
        onCommonEvent(context,EVENT_TYPE_ERROR, eventID,null,null,analyticsSource,"",message, name, error)
    }

    override fun reportError(context: Context, e: Throwable) {
    }

    override fun setPageCollectionMode(pageMode: String?) {
    }

    override fun onPageStart(context: Context?,viewName: String,eventPageId: String) {
        onPageStart(context,viewName,ANALYTICS_SOURCE_NATIVE,eventPageId)
    }

    override fun onPageStart(
        context: Context?,
        viewName: String,
        analyticsSource: String,
        eventPageId: String
    ) {
        // The pv event needs a context, but the start time is stored either way so onPageEnd can
        // still measure the dwell.
        context?.let{
            onCommonEvent(it,EVENT_TYPE_PAGE, viewName,null,null,analyticsSource,eventPageId)
        }

        val timestampMap: HashMap<String, Any> = SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(ApkUtil.getAppName())
        timestampMap[viewName] = System.currentTimeMillis()
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(), timestampMap)
    }

    override fun onPageEnd(context: Context?,viewName: String,eventPageId: String) {
        onPageEnd(context,viewName, ANALYTICS_SOURCE_NATIVE,eventPageId)

    }

    override fun onPageEnd(
        context: Context?,
        viewName: String,
        analyticsSource: String,
        eventPageId: String
    ) {
        val timestampMap: HashMap<String, Any> = SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(ApkUtil.getAppName())
        if (timestampMap.containsKey(viewName)) {
            val db = BigDecimal(timestampMap[viewName].toString())
            val timeEventStart = db.toPlainString().toLong() // 事件开始时  的时间
            val timeEventEnd = System.currentTimeMillis() // 事件结束时的  时间
            if (timeEventEnd > timeEventStart) {
                val du = (timeEventEnd - timeEventStart) / 1000
                // Recorded even with a null context; only sending a threshold batch needs one.
                onCommonEvent(context,EVENT_TYPE_PAGE_TIME, viewName,null,du.toInt(),analyticsSource,eventPageId)
            }
        }
        timestampMap.remove(viewName)
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(), timestampMap)
    }

    //构造17网数据Bean
    internal fun getAnalytics17WinBean(context: Context?,list: List<Analytics17WinBizBean>?,customData: List<Any>? = null) : Analytics17WinBean {
        // Empty when context is null or DeviceIDUtil returns null.
        val deviceId = context?.run { DeviceIDUtil.getDeviceID(context) ?: "" } ?: ""//deviceStamp
        // The chosen uuid is written back to userUuid17Win, so a device id fallback stays in use
        // until the uuid is cleared or a stored uuid appears.
        if (StringUtil.isNotBlank(PreferencesUtil.getString(ANALYTICSUUID))) {
            userUuid17Win = PreferencesUtil.getString(ANALYTICSUUID);
        } else if (TextUtils.isEmpty(userUuid17Win)) {
            userUuid17Win = deviceId;
        }

        return Analytics17WinBean(
            department = "rdcenter",
            encrypt = "0",
            eventApp = eventApp17Win,
            newEventApp = newEventApp17Win,
            gatherEnd = "mobile",
            version = ApkUtil.getVersionName(),
            appName = appName,
            deviceBrand = Build.BRAND,
            deviceName = Build.BRAND + ":" + Build.MODEL,
            deviceVersion = Build.VERSION.RELEASE,
            deviceId = deviceId,
            userUuid = userUuid17Win,
            data = list ?: mutableListOf(),
            customData = customData
        )
    }

    /**
     * Sends pending events first so they are built under the previous uuid before the new one is
     * stored.
     */
    override fun setUuid(context: Context,uuid: String) {
        //先上报
        upload(context)

        PreferencesUtil.putString(ANALYTICSUUID, uuid)
    }

    override fun clearUuid(context: Context) {
        //先上报
        upload(context)
        PreferencesUtil.putString(ANALYTICSUUID, "")
        // Resetting the field lets the next bean fall back to the device id.
        userUuid17Win = ""
    }

    override fun setUserInfo(context: Context, analyticsUserInfoBean: AnalyticsUserInfoBean) {
        //先上报
        upload(context)

        // Only the preference is written; the next bean picks it up because the stored uuid takes
        // priority.
        PreferencesUtil.putString(ANALYTICSUUID, analyticsUserInfoBean.userUuid)
        PreferencesUtil.putString(ANALYTICSUSERINFO, JsonUtil.getJsonStringByGson(analyticsUserInfoBean))
    }

    override fun clearUserInfo(context: Context) {
        //先上报
        upload(context)
        
        PreferencesUtil.putString(ANALYTICSUSERINFO, "")
        PreferencesUtil.putString(ANALYTICSUUID, "")
        userUuid17Win = ""
    }

    /**
     * Saves both buffers without a listener, so nothing is sent by the save itself, then sends
     * every batch returned from storage.
     */
    fun upload(context: Context){
        //上传之前，先把内存中的缓存写入本地
        if (customCacheList.size > 0) {
            SMGEventListPreferences.save(null, null, customCacheList)
            customCacheList.clear()
        }

        if (cacheList.size > 0) {
            SMGEventListPreferences.save(cacheList, null)
            cacheList.clear()
        }
        // Each stored batch carries either biz beans in data or payloads in customData, plus the
        // id passed on with its request.
        var uploadList = SMGEventListPreferences.get()

        uploadList.forEach {
            //上传
            SMGAnalytics17WinRequest.request(
                context,
                channel,
                oldInterfaceEnabled,
                analystEnvironment,
                getAnalytics17WinBean(context, it.data, it.customData),
                it.id
            )

        }
    }


}
