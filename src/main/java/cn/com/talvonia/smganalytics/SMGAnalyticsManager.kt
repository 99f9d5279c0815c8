/*
 * Acts as a single front for analytics: every call is passed in turn to each backend held in
 * currentAnalytics, so callers never talk to SMGAnalyticsManagerUM or SMGAnalyticsManager17Win
 * directly. The list starts empty, so every forwarding call does nothing until initAnalytics has
 * chosen the backends from the analytics type. The shorter overloads only fill in defaults (source
 * ANALYTICS_SOURCE_NATIVE, oldInterfaceEnabled true, type ANALYTICS_TYPE_ALL) and delegate to the
 * fullest overload. The object also keeps the last init context and the effective type for other
 * code to read.
 */
package cn.com.talvonia.smganalytics

import android.content.Context

import cn.com.talvonia.smganalytics.umeng.SMGAnalyticsManagerUM
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.winwin.SMGAnalyticsManager17Win
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean

object SMGAnalyticsManager : ISMGAnalytics {

    /**
     * Set only by the seven-argument initAnalytics; init(context) leaves it untouched, so it stays
     * null until initAnalytics runs.
     */
    var context: Context? = null

    val ANALYTICS_SOURCE_NATIVE: String = "native"//	前端采集
    val ANALYTICS_SOURCE_WEB = "web"//	云（非前端采集）

    val ANALYTICS_TYPE_UM: String = "UMengAnalytics"//	友盟统计
    val ANALYTICS_TYPE_17WIN = "17WinAnalytics"//	17win 统计
    val ANALYTICS_TYPE_ALL = "AllAnalytics"//	两者都统计

    /**
     * Holds the type initAnalytics settled on; an unrecognised type is stored as
     * ANALYTICS_TYPE_ALL, not as passed.
     */
    var CURRENT_ANALYTICS_TYPE: String = ANALYTICS_TYPE_ALL//当前统计类型

    val PAGE_MODE_AUTO = "AUTO"                //页面之间自动统计
    val PAGE_MODE_MANUAL = "MANUAL"            //手动调用方式统计页面

    // 统计参数中使用的键
    val SMGAnalyticsChannelKey = "SMGAnalyticsChannelKey"
    val SMGAnalyticsUMKey = "UM"
    val SMGAnalyticsSYKey = "SY"
    val SMGAnalyticsInterfaceTypeKey = "SMGAnalyticsInterfaceTypeKey"
    val SMGAnalyticsTypeValueKey = "SMGAnalyticsTypeValueKey"
    val SMGAnalyticsPageKey = "page"
    val SMGAnalyticsRegisterKey = "AnalyticsRegister"
    val SMGAnalyticsBeginPageKey = "SMGAnalyticsBeginPageKey"
    val SMGAnalyticsEndPageKey = "SMGAnalyticsEndPageKey"
    val SMGAnalyticsEventKey = "event"
    val SMGAnalyticsLocationKey = "location"
    val SMGAnalyticsTypeUserUUIDKey = "ChangeUserUUID"
    val SMGAnalyticsLabelKey = "SMGAnalyticsLabelKey"
    val SMGAnalyticsAttributesKey = "SMGAnalyticsAttributesKey"
    val SMGAnalyticsDurationsKey = "SMGAnalyticsDurationsKey"
    val SMGAnalyticsPrimarykey = "SMGAnalyticsPrimarykey"
    val SMGAnalyticsEventBeginKey = "SMGAnalyticsEventBeginKey"
    val SMGAnalyticsEventEndKey = "SMGAnalyticsEventEndKey"
    val SMGAnalyticsEventActionKey = "SMGAnalyticsEventActionKey"
    val SMGAnalyticsCrashKey = "SMGAnalyticsCrashKey"
    val SMGAnalyticsCrashName = "SMGAnalyticsCrashName"
    val SMGAnalyticsSource = "analyticsSource"
    val SMGAnalyticsCrashMessage = "SMGAnalyticsCrashMessage"
    val SMGAnalyticsCrashStack = "SMGAnalyticsCrashStack"
    val SMGAnalyticsChangeUserUUIDKey = "SMGAnalyticsChangeUserUUIDKey"

    /**
     * Backends that receive every forwarded call, in list order; for ANALYTICS_TYPE_ALL the UM
     * manager comes before the 17Win one. forEach has no try, so an exception from one backend
     * skips those after it for that call.
     */
    private var currentAnalytics: MutableList<ISMGAnalytics> = arrayListOf()

    /**
     * Empty: it neither stores the context nor registers backends, so calling only this leaves
     * every forwarding method a no-op.
     */
    override fun init(context: Context?) {

    }

    /**
     * Defaults oldInterfaceEnabled to true and the type to ANALYTICS_TYPE_ALL.
     */
    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        this.initAnalytics(agreed, context, channel, true, ANALYTICS_TYPE_ALL, configUM, config17Win)
    }

    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, oldInterfaceEnabled: Boolean, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        this.initAnalytics(agreed, context, channel, oldInterfaceEnabled, ANALYTICS_TYPE_ALL, configUM, config17Win)
    }

    /**
     * Rebuilds the backend list, initialises each backend, then forwards the 17Win config. Later
     * calls depend on this having run at least once.
     */
    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, oldInterfaceEnabled: Boolean, analyticsType: String, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        this.context = context
        CURRENT_ANALYTICS_TYPE = analyticsType
        // 重新初始化的时候重置一下
        currentAnalytics.clear()
        when (analyticsType) {
            ANALYTICS_TYPE_ALL -> {
                currentAnalytics.add(SMGAnalyticsManagerUM)
                currentAnalytics.add(SMGAnalyticsManager17Win)
            }
            ANALYTICS_TYPE_UM -> {
                currentAnalytics.add(SMGAnalyticsManagerUM)
            }
            ANALYTICS_TYPE_17WIN -> {
                currentAnalytics.add(SMGAnalyticsManager17Win)
            }
            else -> {
                //默认都统计
                currentAnalytics.add(SMGAnalyticsManagerUM)
                currentAnalytics.add(SMGAnalyticsManager17Win)

                // For example, analyticsType "foo" registers both backends and
                // CURRENT_ANALYTICS_TYPE becomes "AllAnalytics".
                CURRENT_ANALYTICS_TYPE = ANALYTICS_TYPE_ALL
            }
        }

        // Backends get the six-argument overload, so analyticsType itself is never passed down;
        // both configs go to every chosen backend even if only one applies to it.
        currentAnalytics.forEach { item ->
            item.initAnalytics(agreed, context, channel, oldInterfaceEnabled, configUM, config17Win)
        }

        // Runs after backend init so the config reaches backends already set up; a null config
        // skips this step, while the init call above still received the null.
        if (config17Win != null) {
            config17WinAnalytics(config17Win)
        }
    }

    override fun config17WinAnalytics(config17Win: Analytics17WinConfigBean) {
        currentAnalytics.forEach { item ->
            item.config17WinAnalytics(config17Win)
        }
    }

    override fun setLogEnable() {
        currentAnalytics.forEach { item ->
            item.setLogEnable()
        }
    }

    override fun onResume(context: Context) {
        currentAnalytics.forEach { item ->
            item.onResume(context)
        }
    }

    override fun onPause(context: Context) {
        currentAnalytics.forEach { item ->
            item.onPause(context)
        }
    }

    override fun onEvent(context: Context, eventID: String) {
        // Untagged events are counted as native collection.
        this.onEvent(ANALYTICS_SOURCE_NATIVE, context, eventID)
    }

    override fun onEvent(analyticsSource: String, context: Context, eventID: String) {
        currentAnalytics.forEach { item ->
            item.onEvent(analyticsSource, context, eventID)
        }
    }

    /**
     * Unlike its neighbours this overload has no source argument and no native default; the
     * attributes string is passed through unchanged.
     */
    override fun onEvent(context: Context, eventID: String, attributes: String) {
        currentAnalytics.forEach { item ->
            item.onEvent(context, eventID, attributes)
        }
    }

    override fun onEvent(context: Context, eventID: String, map: Map<String, String>) {
        this.onEvent(context, eventID, map, ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEvent(context: Context, eventID: String, map: Map<String, String>, analyticsSource: String) {
        currentAnalytics.forEach { item ->
            item.onEvent(context, eventID, map, analyticsSource)
        }
    }


    /**
     * Takes values of any type and, like the attributes overload, carries no source.
     */
    override fun onEventObject(context: Context, eventID: String, map: Map<String, Any>) {
        currentAnalytics.forEach { item ->
            item.onEventObject(context, eventID, map)
        }
    }

    /**
     * The map may be null and is forwarded as is; duration is passed without range checks.
     */
    override fun onEventValue(context: Context, eventID: String, map: Map<String, String>?, duration: Int) {
        currentAnalytics.forEach { item ->
            item.onEventValue(context, eventID, map, duration)
        }
    }

    /**
     * Takes no context, so a backend must rely on state it already holds; the source defaults to
     * native.
     */
    override fun onEventStart(eventID: String) {
        this.onEventStart(eventID, ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEventStart(eventID: String, analyticsSource: String) {
        currentAnalytics.forEach { item ->
            item.onEventStart(eventID, analyticsSource)
        }
    }

    /**
     * Defaults the source to native before fanning out.
     */
    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?) {
        this.onEventEnd(context, eventID, map, ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?, analyticsSource: String) {
        currentAnalytics.forEach { item ->
            item.onEventEnd(context, eventID, map, analyticsSource)
        }
    }

    /**
     * The list is forwarded whole; an empty list still reaches every backend.
     */
    override fun setFirstLaunchEvent(context: Context, eventIdList: List<String>) {
        currentAnalytics.forEach { item ->
            item.setFirstLaunchEvent(context, eventIdList)
        }
    }

    /**
     * Each backend decides what enabling means; this only relays the flag.
     */
    override fun setCatchUncaughtExceptions(isEnable: Boolean) {
        currentAnalytics.forEach { item ->
            item.setCatchUncaughtExceptions(isEnable)
        }
    }

    /**
     * Prepared strings are relayed with the caller's source; nothing here fills in a default.
     */
    override fun reportError(context: Context, eventID: String, name: String, message: String, error: String, analyticsSource: String) {
        currentAnalytics.forEach { item ->
            item.reportError(context, eventID, name, message, error, analyticsSource)
        }
    }

    /**
     * The Throwable goes straight to each backend, with no source value attached.
     */
    override fun reportError(context: Context, e: Throwable) {
        currentAnalytics.forEach { item ->
            item.reportError(context, e)
        }
    }

    /**
     * A null mode is passed through unchanged; PAGE_MODE_AUTO and PAGE_MODE_MANUAL are the values
     * this object defines.
     */
    override fun setPageCollectionMode(pageMode: String?) {
        currentAnalytics.forEach { item ->
            item.setPageCollectionMode(pageMode)
        }
    }

    /**
     * Context may be null here, unlike the event methods; the source defaults to native.
     */
    override fun onPageStart(context: Context?, viewName: String, eventPageId: String) {
        this.onPageStart(context, viewName, ANALYTICS_SOURCE_NATIVE, eventPageId)
    }

    override fun onPageStart(context: Context?, viewName: String, analyticsSource: String, eventPageId: String) {
        currentAnalytics.forEach { item ->
            item.onPageStart(context, viewName, analyticsSource, eventPageId)
        }
    }

    /**
     * Should be paired with onPageStart using the same viewName and eventPageId, since both are
     * forwarded unchanged.
     */
    override fun onPageEnd(context: Context?, viewName: String, eventPageId: String) {
        this.onPageEnd(context, viewName, ANALYTICS_SOURCE_NATIVE, eventPageId)
    }

    override fun onPageEnd(context: Context?, viewName: String, analyticsSource: String, eventPageId: String) {
        currentAnalytics.forEach { item ->
            item.onPageEnd(context, viewName, analyticsSource, eventPageId)
        }
    }

    /**
     * Sets the same uuid on every active backend.
     */
    override fun setUuid(context: Context, uuid: String) {
        currentAnalytics.forEach { item ->
            item.setUuid(context, uuid)
        }
    }

    /**
     * Clears the uuid on every active backend; backends dropped by a re-init are not reached.
     */
    override fun clearUuid(context: Context) {
        currentAnalytics.forEach { item ->
            item.clearUuid(context)
        }
    }

    /**
     * The same bean object is handed to each backend in turn.
     */
    override fun setUserInfo(context: Context, analyticsUserInfoBean: AnalyticsUserInfoBean) {
        currentAnalytics.forEach { item ->
            item.setUserInfo(context, analyticsUserInfoBean)
        }
    }

    /**
     * Only backends in the current list are cleared.
     */
    override fun clearUserInfo(context: Context) {
        currentAnalytics.forEach { item ->
            item.clearUserInfo(context)
        }
    }
}
