package cn.com.talvonia.smganalytics

import android.content.Context

import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Extends the ARouter IProvider so an implementation can be registered and looked up as a service.
 * Several overloads take two or more String parameters in a row, so argument order matters.
 * onPageStart and onPageEnd with four arguments take analyticsSource before eventPageId, and
 * swapping those two still compiles. onEvent(analyticsSource, context, eventID) puts the source
 * first, while onEvent(context, eventID, attributes) puts the Context first. Which of the two is
 * called depends only on where the Context argument sits. The three initAnalytics overloads add
 * oldInterfaceEnabled and then analyticsType. Both config beans are nullable, so a caller may pass
 * null for either one. setUserInfo also accepts null. onEventStart takes no Context, unlike the
 * matching onEventEnd overloads. onEventObject is the only event call whose map values are not
 * limited to String.
 */
interface ISMGAnalytics : IProvider {

    /**
     * 初始化三方统计SDK信息
     *
     * @param agreed 用户是否同意《隐私协议》
     * @param context App上下文
     * @param channel 打包渠道号
     * @param configUM 友盟统计配置bean
     * @param config17Win 增盟统计配置bean
     */
    fun initAnalytics(agreed: Boolean, context: Context, channel: String,
                      configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?)

    /**
     * 重载方法
     *
     * @param agreed 用户是否同意《隐私协议》
     * @param context App上下文
     * @param channel 打包渠道号
     * @param oldInterfaceEnabled 是否启用旧接口
     * @param configUM 友盟统计配置bean
     * @param config17Win 增盟统计配置bean
     */
    fun initAnalytics(agreed: Boolean, context: Context, channel: String, oldInterfaceEnabled: Boolean,
                      configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?)

    /**
     * 重载方法
     *
     * @param agreed 用户是否同意《隐私协议》
     * @param context App上下文
     * @param channel 打包渠道号
     * @param oldInterfaceEnabled 是否启用旧接口
     * @param analyticsType 统计类型
     * @param configUM 友盟统计配置bean
     * @param config17Win 增盟统计配置bean
     */

    fun initAnalytics(agreed: Boolean, context: Context, channel: String, oldInterfaceEnabled: Boolean,
                      analyticsType: String,
                      configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?)

    /**
     * 开启日志输出
     */
    fun setLogEnable()

    /**
     * 设置并配置17WinTA统计
     * @param config17Win 17WinTA统计配置bean
     */
    fun config17WinAnalytics(config17Win: Analytics17WinConfigBean)

    /**
     * Set logged in user info.
     * @param context Context
     * @param analyticsUserInfoBean        User info.
     * <item>用户信息对象。其包括的参数有：uuid , accountId , customerId , agentId </item>
     */
    fun setUserInfo(context: Context,
                    analyticsUserInfoBean: AnalyticsUserInfoBean)

    /**
     * Set user uuid for logged in user
     *
     * @param context Context
     * @param uuid        the user uuid
     */
    fun setUuid(context: Context,
                uuid: String)

    /**
     * 清除uuid
     *
     * @param context context
     */
    fun clearUuid(context: Context)

    /**
     * 清除userInfo
     * @param context 上下文
     */
    fun clearUserInfo(context: Context)

    /**
     * 设置页面采集模式
     * @param pageMode 采集模式
     */
    fun setPageCollectionMode(pageMode: String?)

    /**
     * 设置App是否支持进行Java异常的捕获
     *
     * @param isEnable App是否支持Java异常捕获
     */
    fun setCatchUncaughtExceptions(isEnable: Boolean)

    /**
     * 设置App初次安装后与本地相关的事件记录
     *
     * @param eventIdList 初次安装后 应该上报的特殊事件
     */
    fun setFirstLaunchEvent(context: Context, eventIdList: List<String>)

    /**
     * 捕获异常(异常信息会上传到统计后台)
     * @param e 异常
     */
    fun reportError(context: Context, e: Throwable)

    /**
     * 上报错误信息
     * @param context 上下文
     * @param eventID 事件id
     * @param name 错误名称
     * @param message 错误信息
     * @param error 错误内容
     * @param analyticsSource 数据来源
     */
    fun reportError(context: Context, eventID: String, name: String, message: String, error: String, analyticsSource: String)

    /**
     * 页面开始
     *
     * @param context Context
     * @param viewName 页面名称
     * @param eventPageId 页面事件id
     */
    fun onPageStart(context: Context?, viewName: String, eventPageId: String)

    /**
     * 页面结束
     *
     * @param context Context
     * @param viewName 页面名称
     * @param eventPageId 页面事件id
     */
    fun onPageEnd(context: Context?, viewName: String, eventPageId: String)

    /**
     * 页面开始
     *
     * @param context       Context
     * @param viewName       页面名称
     * @param analyticsSource 数据来源
     * @param eventPageId       页面事件id
     */
    fun onPageStart(context: Context?, viewName: String, analyticsSource: String, eventPageId: String)

    /**
     * 页面结束
     *
     * @param context 当前Context
     * @param viewName 页面名称
     * @param analyticsSource 数据来源
     * @param eventPageId 页面事件id
     */
    fun onPageEnd(context: Context?, viewName: String, analyticsSource: String, eventPageId: String)

    /**
     * Generic function for tracking Event(entering a page, etc.) using App Analytics.
     *
     * @param context Context
     * @param eventID event id. Cannot be null.
     */
    fun onEvent(context: Context, eventID: String)

    /**
     * Generic function for tracking Event(entering a page, exiting page, etc.) with event
     * attributes.
     *
     * @param context Context
     * @param eventID             event id. Cannot be null.
     * @param attributes      event attribute
     */
    fun onEvent(context: Context, eventID: String, attributes: String)

    /**
     * Generic function for tracking Event(entering a page, exiting page, etc.) with event
     * attributes.
     *
     * @param context Context
     * @param eventID             event id. Cannot be null.
     * @param map event attribute
     */
    fun onEvent(context: Context, eventID: String, map: Map<String, String>)

    /**
     * Generic function for tracking Event(entering a page, exiting page, etc.) with event
     * attributes.
     *
     * @param context         Context
     * @param eventID         event id. Cannot be null.
     * @param map         event attribute
     * @param analyticsSource 数据来源
     */
    fun onEvent(context: Context, eventID: String, map: Map<String, String>, analyticsSource: String)

    /**
     * Generic function for tracking Event(entering a page, exiting page, etc.) with event
     * attributes and event numeric attributes.
     *
     * @param context Context
     * @param eventID             event id. Cannot be null.
     * @param map             event attribute
     * @param du             event numeric value
     */
    fun onEventValue(context: Context, eventID: String, map: Map<String, String>?, du: Int)

    /**
     * 按数据来源上报事件
     *
     * @param analyticsSource           数据来源
     * @param context Context
     * @param eventID               事件id
     */
    fun onEvent(analyticsSource: String, context: Context, eventID: String)

    /**
     * Generic function for tracking Event(exiting page, etc.) using App Analytics.
     *
     * @param context            Context
     * @param eventID            event id. Cannot be null.
     * @param map            event Value
     * @param analyticsSource 数据来源
     */
    fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?, analyticsSource: String)

    /**
     * Generic function for tracking  Event Start (entering a page, etc.) using App Analytics.
     *
     * @param eventID 事件id
     * @param analyticsSource 数据来源
     */
    fun onEventStart(eventID: String, analyticsSource: String)

    /**
     * Generic function for tracking Event(entering a page, etc.) using App Analytics.
     *
     * @param eventID Event id.  Cannot be null.
     * <item>事件id。</item>
     */
    fun onEventStart(eventID: String)

    /**
     * Generic function for tracking Event(exiting page, etc.) using App Analytics.
     *
     * @param context  Context
     * @param eventID   当前事件的id
     * @param map  event Value
     * <item>事件的属性值对象。</item>
     */
    fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?)

    /**
     * Generic function for tracking Event(entering a page, etc.) with event attributes
     * using App Analytics.
     *
     * @param context          Context
     * @param eventID           event id. Cannot be null.
     * @param map    event attribute
     */
    fun onEventObject(context: Context, eventID: String, map: Map<String, Any>)

    /**
     * onPause
     *
     * @param context Context
     */
    fun onPause(context: Context)

    /**
     * onResume
     *
     * @param context Context
     */
    fun onResume(context: Context)
}
