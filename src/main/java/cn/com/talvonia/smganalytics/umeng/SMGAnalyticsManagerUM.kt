/*
 * Maps the generic analytics interface onto the Umeng SDK, calling UMConfigure for setup and
 * MobclickAgent for pages, events and errors. Every initAnalytics overload ends in the
 * seven-argument form, which does a full init when the user has agreed and a pre-init otherwise.
 * The page mode chosen at init is kept in currentPageMode, and the manual page callbacks check it
 * before reporting anything. Timed events save their start times in preferences, and onEventEnd
 * turns the elapsed time into a duration event. Several interface methods have empty bodies here.
 */
package cn.com.talvonia.smganalytics.umeng

import android.content.Context

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.ISMGAnalytics
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean
import cn.com.talvonia.smganalytics.winwin.utils.SMGAnalyticsPreferencesData

import com.app.baseframework.util.ApkUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.math.BigDecimal
import java.util.LinkedHashMap

/**
 * 友盟统计管理器
 */
object SMGAnalyticsManagerUM : ISMGAnalytics {
    //用户数据收集渠道
    val CHANNEL = "Talvonia"

    /**
     * Starts empty, so onResume, onPause, onPageStart and onPageEnd report nothing until
     * setPageCollectionMode has run. Only setPageCollectionMode assigns it.
     */
    private var currentPageMode: String = ""

    override fun init(context: Context) {

    }

    override fun config17WinAnalytics(config: Analytics17WinConfigBean) {

    }

    /**
     * sdk初始化
     */
    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        // Passes oldInterfaceEnabled as true and analyticsType as an empty string to the full
        // overload.
        initAnalytics(agreed, context, channel, true, "", configUM, config17Win)
    }

    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, oldInterfaceEnabled: Boolean, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        initAnalytics(agreed, context, channel, oldInterfaceEnabled, "", configUM, config17Win)
    }

    override fun initAnalytics(agreed: Boolean,
                               context: Context, channel: String,
                               oldInterfaceEnabled: Boolean,
                               analyticsType: String,
                               configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        // With a null configUM nothing happens: no init, no pre-init and no page mode change.
        if (configUM != null) {
            // Without consent only preInit runs and setPageCollectionMode is not called, so
            // currentPageMode keeps its previous value.
            if (agreed) {
                //友盟初始化
                UMConfigure.init(context, configUM.appkey, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
                UMConfigure.setLogEnabled(false)
                // Runs after UMConfigure.init, so the page mode follows the config right away.
                setPageCollectionMode(configUM.pageMode)
            } else {
                UMConfigure.preInit(context, configUM.appkey, CHANNEL);
            }
        }
    }

    /**
     * 设置log打印
     */
    override fun setLogEnable() {
        UMConfigure.setLogEnabled(true)
    }

    /**
     * 设置页面数据收集模式
     */
    override fun setPageCollectionMode(pageMode: String?) {
        // Any value other than the manual constant, null included, ends up as AUTO. For example,
        // pageMode null goes to the else branch and sets AUTO.
        if (pageMode == SMGAnalyticsManager.PAGE_MODE_AUTO) {
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            currentPageMode = SMGAnalyticsManager.PAGE_MODE_AUTO
        } else if (pageMode == SMGAnalyticsManager.PAGE_MODE_MANUAL) {
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
            currentPageMode = SMGAnalyticsManager.PAGE_MODE_MANUAL
        } else {
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            currentPageMode = SMGAnalyticsManager.PAGE_MODE_AUTO
        }
    }

    /**
     * 页面数据采集API，仅手动采集模式下生效
     */
    override fun onResume(context: Context) {
        // In AUTO mode the SDK collects pages itself, so this call is skipped to avoid reporting
        // the page twice.
        if (currentPageMode == SMGAnalyticsManager.PAGE_MODE_MANUAL) {
            MobclickAgent.onResume(context)
        }
    }

    /**
     * 页面数据采集API，仅手动采集模式下生效
     */
    override fun onPause(context: Context) {
        if (currentPageMode == SMGAnalyticsManager.PAGE_MODE_MANUAL) {
            MobclickAgent.onPause(context)
        }
    }

    /**
     * 页面数据采集API，仅手动采集模式下生效
     */
    override fun onPageStart(context: Context?, viewName: String, eventPageId: String) {
        if (currentPageMode == SMGAnalyticsManager.PAGE_MODE_MANUAL) {
            MobclickAgent.onPageStart(viewName)
        }
    }

    /**
     * Drops analyticsSource and uses the three-argument form, which has the same manual-mode
     * check.
     */
    override fun onPageStart(context: Context?, viewName: String, analyticsSource: String, eventPageId: String) {
        onPageStart(context, viewName, eventPageId)
    }

    override fun onPageEnd(context: Context?, viewName: String, eventPageId: String) {
        if (currentPageMode == SMGAnalyticsManager.PAGE_MODE_MANUAL) {
            MobclickAgent.onPageEnd(viewName)
        }
    }

    override fun onPageEnd(context: Context?, viewName: String, analyticsSource: String, eventPageId: String) {
        onPageEnd(context, viewName, eventPageId)
    }

    override fun onEvent(context: Context, eventID: String) {
        MobclickAgent.onEvent(context, eventID)
    }

    override fun onEvent(analyticsSource: String, context: Context, eventID: String) {
        onEvent(context, eventID)
    }

    /**
     * Builds a one-entry map whose key is the event ID, then sends it through the map overload.
     * For example, eventID "share" with attributes "wx" sends {"share": "wx"}.
     */
    override fun onEvent(context: Context, eventID: String, attributes: String) {
        val map = LinkedHashMap<String, String>()
        map[eventID] = attributes
        onEvent(context, eventID, map)
    }

    override fun onEvent(context: Context, eventID: String, map: Map<String, String>) {
        MobclickAgent.onEvent(context, eventID, map)
    }

    override fun onEvent(context: Context, eventID: String, map: Map<String, String>, analyticsSource: String) {
        onEvent(context, eventID, map)
    }

    /**
     * 自定义事件接口
     */
    override fun onEventObject(context: Context, eventID: String, map: Map<String, Any>) {
        MobclickAgent.onEventObject(context, eventID, map)
    }

    /**
     * 统计时长事件
     * @param context　上下文
     * @param eventID　事件ID
     * @param map 事件属性参数
     * @param du 事件时长
     */
    override fun onEventValue(context: Context, eventID: String, map: Map<String, String>?, du: Int) {
        MobclickAgent.onEventValue(context, eventID, map, du)
    }

    /**
     * 时长计算统计代码块开始，方法封装
     */
    override fun onEventStart(eventID: String) {
        // Reads the whole stored map under a key made from SMGAnalyticsUMKey plus the app name,
        // updates one entry and writes the map back. Calling start twice for the same ID
        // overwrites the earlier start time.
        var timestampMap = SMGAnalyticsPreferencesData.getInstance()
                .getEventTimestamp(SMGAnalyticsManager.SMGAnalyticsUMKey + ApkUtil.getAppName())
        timestampMap[eventID] = System.currentTimeMillis()
        SMGAnalyticsPreferencesData.getInstance()
                .setEventTimestamp(SMGAnalyticsManager.SMGAnalyticsUMKey + ApkUtil.getAppName(), timestampMap)
    }

    override fun onEventStart(eventID: String, analyticsSource: String) {
        onEventStart(eventID)
    }

    /**
     * 时长计算统计代码块结束，方法封装
     */
    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?) {
        var timestampMap = SMGAnalyticsPreferencesData.getInstance()
                .getEventTimestamp(SMGAnalyticsManager.SMGAnalyticsUMKey + ApkUtil.getAppName())
        // With no stored start for this ID, no duration event is sent.
        if (timestampMap.containsKey(eventID)) {
            // The stored value is parsed from its text through BigDecimal, and its plain digits
            // are turned into a Long. For example, "1.7E12" becomes 1700000000000.
            val timeEventStart: Long = BigDecimal(timestampMap[eventID].toString()).toPlainString().toLong()
            val timeEventEnd = System.currentTimeMillis()
            // If the clock reads the same or earlier than the start, no event is sent, but the
            // entry is still removed below.
            if (timeEventEnd > timeEventStart) {
                // Integer division gives whole seconds. For example, start 1000 ms and end 3500 ms
                // give 2500 ms, which becomes 2.
                val du = (timeEventEnd - timeEventStart) / 1000
                onEventValue(context, eventID, map, du.toInt())
            }
        }
        // The entry is removed whether or not an event was sent, so a second end without a new
        // start reports nothing.
        timestampMap.remove(eventID)
        SMGAnalyticsPreferencesData.getInstance()
                .setEventTimestamp(SMGAnalyticsManager.SMGAnalyticsUMKey + ApkUtil.getAppName(), timestampMap)
    }

    /**
     * 时长计算统计代码块结束，方法封装
     */
    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?, analyticsSource: String) {
        onEventEnd(context, eventID, map)
    }

    /**
     * 首次启动应用时候，自动上传首次启动事件
     */
    override fun setFirstLaunchEvent(context: Context, eventIdList: List<String>) {
        MobclickAgent.setFirstLaunchEvent(context, eventIdList)
    }

    /**
     * 设置是否捕获程序崩溃异常
     */
    override fun setCatchUncaughtExceptions(isEnable: Boolean) {
        MobclickAgent.setCatchUncaughtExceptions(isEnable)
    }

    /**
     * 自定义错误接口
     */
    override fun reportError(context: Context, eventID: String, name: String, message: String, error: String, analyticsSource: String) {
        // Only the error text reaches Umeng. eventID, name, message and analyticsSource are not
        // used.
        MobclickAgent.reportError(context, error)
    }

    override fun reportError(context: Context, e: Throwable) {
        MobclickAgent.reportError(context, e)
    }

    /**
     * The UUID and user-info methods have empty bodies, so calling them has no effect on Umeng.
     */
    override fun setUuid(context: Context, uuid: String) {

    }

    override fun clearUuid(context: Context) {

    }

    override fun setUserInfo(context: Context, analyticsUserInfoBean: AnalyticsUserInfoBean) {

    }

    override fun clearUserInfo(context: Context) {

    }
}
