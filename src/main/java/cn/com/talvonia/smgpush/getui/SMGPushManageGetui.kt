/*
 * Exposes Getui push through the shared ISMGPushService interface by forwarding each call to the
 * Getui SDK's PushManager singleton. initPush starts the SDK only after consent. An account is
 * bound or unbound as a Getui alias. Tag calls send a full replacement set of Tag objects, and the
 * Umeng-only handler setters throw. The one piece of mutable state is deviceToken, which
 * setDeviceToken or getClientid fills and getDeviceToken reads back.
 */
package cn.com.talvonia.smgpush.getui

import android.content.Context

import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack
import cn.com.talvonia.smgpush.ISMGPushService
import cn.com.talvonia.smgpush.MobileBrandConfigBean

import com.igexin.sdk.GetuiPushException
import com.igexin.sdk.IUserLoggerInterface
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 * 个推推送服务实现
 */
object SMGPushManageGetui : ISMGPushService {

    /**
     * Stays null until setDeviceToken or getClientid stores a value, and getDeviceToken returns
     * this cached copy without asking the SDK.
     */
    private var deviceToken: String? = null

    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
    }

    override fun getALIAS_TYPE(): String {
        return ""
    }

    override fun initPush(agreed: Boolean, pushType: String, context: Context, pushTypeAccessId: String, pushTypeAccessKey: String, mobileBrandConfigBean: MobileBrandConfigBean?) {
        // The short overload passes null for the callback and both Umeng handlers, and the longer
        // overload ignores those anyway.
        initPush(agreed, pushType, context, pushTypeAccessId, pushTypeAccessKey, mobileBrandConfigBean, null, null, null)
    }

    override fun initPush(agreed: Boolean, pushType: String, context: Context, umAppKey: String, umMessageSecret: String, mobileBrandConfigBean: MobileBrandConfigBean?, registerCallBack: ISMGPushRegisterCallBack?, umengMessageHandler: UmengMessageHandler?, umengNotificationClickHandler: UmengNotificationClickHandler?) {
        // Consent gate: when agreed is false nothing is initialized, and the key arguments are
        // never used on either path.
        if (!agreed) return
        PushManager.getInstance().initialize(context);
    }
    

    override fun onCreate(context: Context) {
    }

    override fun registerPush(context: Context) {
    }

    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
    }

    override fun registerPush(context: Context, account: String) {
        // The account string is used directly as the Getui alias. The callback-taking overload
        // below does the same thing.
        bindGeTuiAlias(context, account)
    }

    override fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        bindGeTuiAlias(context, account)
    }

    override fun appendAccount(context: Context, account: String) {
    }

    override fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
    }

    override fun getDeviceToken(): String? {
        return deviceToken
    }

    fun setDeviceToken(deviceToken: String) {
        this.deviceToken = deviceToken
    }

    /**
     * Only this account's alias binding is removed, while the push service itself stays on.
     */
    override fun unRegisterPush(context: Context, account: String) {
        unBindGeTuiAlias(context, account)
    }
    
    override fun unRegisterPush(context: Context) {
        // With no account to unbind, this overload switches off the whole Getui push service
        // instead.
        geTuiTurnOffPush(context)
    }

    override fun setTag(context: Context, tagName: String) {
        // A single name is wrapped into a one-element Tag array, so the same SDK setTag call used
        // for sets can be reused.
        val tags: Array<String> = arrayOf(tagName)
        val tagParam = arrayOfNulls<Tag>(tags.size)
        for (i in tags.indices) {
            val t = Tag()
            t.name = tags[i]
            tagParam[i] = t
        }
        // The current time in milliseconds, as a string, is passed as the identifying string for
        // this tag request, and the same is done in setTags and cleanTags.
        PushManager.getInstance().setTag(context, tagParam, System.currentTimeMillis().toString())
    }

    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        val tagParam = arrayOfNulls<Tag>(tags.size)
        var tag: Tag
        // elementAt follows the set's own iteration order, so tagParam lists tags in that order,
        // and operateName is not used.
        for (i in tags.indices) {
            tag = Tag()
            tag.name = tags.elementAt(i)
            tagParam[i] = tag
        }
        PushManager.getInstance().setTag(context, tagParam, System.currentTimeMillis().toString())
    }

    override fun addTags(context: Context, operateName: String, tags: Set<String>) {
        
    }

    override fun deleteTag(context: Context, tagName: String) {
        
    }

    override fun cleanTags(context: Context, operateName: String) {
        // A zero-length Tag array is sent through the same setTag call, so the tag set sent for
        // this client is empty.
        val tagParam = arrayOfNulls<Tag>(0)
        PushManager.getInstance().setTag(context, tagParam, System.currentTimeMillis().toString())
    }

    override fun openDebug(context: Context) {
        // isDebug is set before the logger is registered. The logger checks it on every message,
        // so clearing isDebug later stops forwarding without unregistering.
        isDebug = true
        PushManager.getInstance().setDebugLogger(context, object : IUserLoggerInterface {
            override fun log(s: String?) {
                if (isDebug) {
                    GeTuiLogUtils.showGeTuiLogInfo(s)
                }
            }
        })
    }

    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        // These Umeng hooks have no Getui counterpart, so callers that hold only an
        // ISMGPushService must not call them on this implementation.
        throw Exception("个推没有该功能")
    }

    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        throw Exception("个推没有该功能")
    }

    /**
     * 创建Alias和ClientID关联
     */
    override fun bindGeTuiAlias(context: Context, alias :String) {
        //绑定用户别名
        PushManager.getInstance().bindAlias(context, alias, System.currentTimeMillis().toString())
    }

    /**
     * 去除Alias和ClientID关联
     */
    override fun unBindGeTuiAlias(context: Context, alias :String) {
        //解绑当前别名
        PushManager.getInstance().unBindAlias(context, alias, true, System.currentTimeMillis().toString())
    }

    /**
     * 开启GeTui推送服务
     */
    fun geTuiTurnOnPush(context: Context) {
        PushManager.getInstance().turnOnPush(context)
    }

    /**
     * 停止GeTui推送服务
     */
    fun geTuiTurnOffPush(context: Context) {
        PushManager.getInstance().turnOffPush(context)
    }

    /**
     * beginHour	静默时间起始时间，单位：时
     * duration		静默时长，单位：时
     */
    fun geTuiSetSilentTime(context: Context, beginHour: Int, duration: Int): Boolean {
        return PushManager.getInstance().setSilentTime(context, beginHour, duration)
    }

    /**
     * 获取Getui的clientId
     */
    fun getClientid(context: Context): String? {
        // Caches the client id as the device token; null until the SDK has registered.
        deviceToken = PushManager.getInstance().getClientid(context)
        return deviceToken
    }

    /**
     * 查看PushSDK是否开启
     */
    fun isPushTurnedOn(context: Context): Boolean {
        return PushManager.getInstance().isPushTurnedOn(context)
    }

    /**
     * 其他地方检测get ui Manifest配置
     */
    @Throws(GetuiPushException::class)
    fun checkManifest(context: Context) {
        // Any failure is printed and then passed on to the caller.
        try {
            PushManager.getInstance().checkManifest(context)
        } catch (e : Exception) {
            e.printStackTrace()
            // The same exception object is rethrown after printing, so callers see its original
            // type and stack trace.
            throw e
        }
    }

    /**
     * 推送消息回调
     */
    fun setMessageCallBack(ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack) {
        // The callback is handed to SMGGetuiIntentService, and this object keeps no reference to
        // it.
        SMGGetuiIntentService.setCallBack(ismgGeTuiMessageCallBack)
    }

    /**
     * Read by the logger installed in openDebug, and may be set directly to mute or resume
     * forwarding.
     */
    var isDebug = false

    val GETUITAG = "GETUI_PUSH_LOG"
    val TagSN: String = "GETUI_TAG_SN"
    val AliasSN: String = "GETUI_ALIAS_SN"
}
