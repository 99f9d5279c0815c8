/*
 * The contract for push implementations. Most operations come in overloads with and without an
 * optional ISMGPushRegisterCallBack. The callback, Umeng handler and MobileBrandConfigBean
 * parameters are nullable. Umeng handler setters and the GeTui alias methods have no default
 * bodies, so every implementation must provide all of them, whichever platform it serves.
 */
package cn.com.talvonia.smgpush

import android.content.Context
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 * 推送服务接口，由各推送平台（友盟、个推）实现
 */
interface ISMGPushService {

    /**
     * 别名类型
     */
    fun getALIAS_TYPE(): String

    fun setALIAS_TYPE(ALIAS_TYPE: String)

    /**
     * 初始化推送
     * @param agreed 用户是否已同意隐私协议
     */
    fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        pushTypeAccessId: String,
        pushTypeAccessKey: String,
        mobileBrandConfigBean: MobileBrandConfigBean?
    )

    /**
     * Extends the shorter initPush with a registration callback and Umeng message and
     * notification-click handlers, each nullable.
     */
    fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        pushTypeAccessId: String,
        pushTypeAccessKey: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    )

    fun onCreate(context: Context)

    fun registerPush(context: Context)

    fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?)

    fun registerPush(context: Context, account: String)

    fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?)

    fun appendAccount(context: Context, account: String)

    fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?)

    /**
     * 获取设备唯一标识PUSH TOKEN，未注册时为null
     */
    fun getDeviceToken(): String?

    fun unRegisterPush(context: Context, account: String)

    fun unRegisterPush(context: Context)

    fun setTag(context: Context, tagName: String)

    /**
     * setTags, addTags and cleanTags take an operateName, which the single-tag setTag and
     * deleteTag do not.
     */
    fun setTags(context: Context, operateName: String, tags: Set<String>)

    fun addTags(context: Context, operateName: String, tags: Set<String>)

    fun deleteTag(context: Context, tagName: String)

    fun cleanTags(context: Context, operateName: String)

    fun openDebug(context: Context)

    fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler)

    fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler)

    fun bindGeTuiAlias(context: Context, alias: String)

    fun unBindGeTuiAlias(context: Context, alias: String)
}
