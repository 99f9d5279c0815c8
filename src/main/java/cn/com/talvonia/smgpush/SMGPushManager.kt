/*
 * Routes every push operation to one backend chosen at initialisation, either SMGPushManagerUM or
 * SMGPushManageGetui. initPush records the type in CURRENT_PUSH_TYPE and swaps currentPush before
 * forwarding the full argument list; the other members delegate to whatever currentPush holds when
 * they are called. Until initPush runs, calls go to the UM backend, which is also the fallback for
 * any unrecognised type. Call initUMPush or initGETUIPush before registering, tagging or binding
 * accounts, since those act on the backend selected then. The GeTui alias methods also check
 * CURRENT_PUSH_TYPE and do nothing unless GeTui was selected.
 */
package cn.com.talvonia.smgpush

import android.content.Context
import cn.com.talvonia.smgpush.getui.ISMGGeTuiMessageCallBack
import cn.com.talvonia.smgpush.getui.SMGPushManageGetui
import cn.com.talvonia.smgpush.um.SMGPushManagerUM
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 * Singleton facade, so the selected backend is shared by every caller in the process.
 */
object SMGPushManager : ISMGPushService {
    /**
     * Type keys compared by initPush; PUSH_TYPE_XG has no branch there, so passing it selects UM.
     */
    val PUSH_TYPE_XG = "XinGePush"
    val PUSH_TYPE_UM = "UMengPush"
    val PUSH_TYPE_GETUI = "GETUIPush"
    /**
     * Kept in step with currentPush and read only by the GeTui alias guards.
     */
    private var CURRENT_PUSH_TYPE: String = PUSH_TYPE_UM
    /**
     * Defaults to UM so calls made before any initPush still reach a backend.
     */
    private var currentPush: ISMGPushService = SMGPushManagerUM

    /**
     * The alias type lives in the current backend, so after a backend switch this returns the new
     * backend's value, not one set earlier.
     */
    override fun getALIAS_TYPE(): String = currentPush.getALIAS_TYPE()

    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
        currentPush.setALIAS_TYPE(ALIAS_TYPE)
    }

    /**
     * UM entry point; the app key and message secret travel as the access ID and key of the
     * generic initPush.
     */
    fun initUMPush(
        agreed: Boolean,
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {
        initPush(
            agreed,
            PUSH_TYPE_UM,
            context,
            umAppKey,
            umMessageSecret,
            mobileBrandConfigBean,
            registerCallBack,
            umengMessageHandler,
            umengNotificationClickHandler
        )
    }

    /**
     * GeTui entry point; it passes empty strings for the credentials and nulls for brand config,
     * register callback and Umeng handlers.
     */
    fun initGETUIPush(
        agreed: Boolean,
        context: Context,
        ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack?
    ) {
        //先设置回调
        ismgGeTuiMessageCallBack?.let {
            // Installed before initPush so the callback is in place when the GeTui backend
            // initialises; with a null callback setMessageCallBack is not called at all.
            SMGPushManageGetui.setMessageCallBack(it)
        }
        initPush(agreed, PUSH_TYPE_GETUI, context, "", "", null, null, null, null)
    }

    /**
     * Six-argument form, delegating to the full overload with no register callback and no Umeng
     * handlers.
     */
    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        pushTypeAccessId: String,
        pushTypeAccessKey: String,
        mobileBrandConfigBean: MobileBrandConfigBean?
    ) {
        this.initPush(
            agreed,
            pushType,
            context,
            pushTypeAccessId,
            pushTypeAccessKey,
            mobileBrandConfigBean,
            null,
            null,
            null
        )

    }

    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        pushTypeAccessId: String,
        pushTypeAccessKey: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {
        // Recorded first, then overwritten below if the type is not recognised.
        CURRENT_PUSH_TYPE = pushType
        if (pushType == PUSH_TYPE_UM) {
            currentPush = SMGPushManagerUM
        } else if (pushType == PUSH_TYPE_GETUI) {
            currentPush = SMGPushManageGetui
        } else {
            // Any other string, for example "XinGePush", selects UM and resets CURRENT_PUSH_TYPE
            // so the GeTui alias guards stay closed.
            currentPush = SMGPushManagerUM
            CURRENT_PUSH_TYPE = PUSH_TYPE_UM
        }
        // The caller's pushType is forwarded as given rather than the corrected value, so an
        // unrecognised type such as "XinGePush" still reaches the UM backend unchanged.
        currentPush.initPush(
            agreed,
            pushType,
            context,
            pushTypeAccessId,
            pushTypeAccessKey,
            mobileBrandConfigBean,
            registerCallBack,
            umengMessageHandler,
            umengNotificationClickHandler
        )
    }

    override fun onCreate(context: Context) {
        // Forwards to whichever backend is current at call time; the delegating members below
        // follow the same pattern.
        currentPush.onCreate(context)
    }

    override fun registerPush(context: Context) {
        currentPush.registerPush(context)
    }

    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
        currentPush.registerPush(context, registerCallBack)
    }

    override fun registerPush(context: Context, account: String) {
        currentPush.registerPush(context, account)
    }

    override fun registerPush(
        context: Context,
        account: String,
        registerCallBack: ISMGPushRegisterCallBack?
    ) {
        currentPush.registerPush(context, account, registerCallBack)
    }

    /**
     * 推送措施完毕之后 绑定税号 通过别名绑定 Account
     * @param context
     * @param account
     */
    override fun appendAccount(context: Context, account: String) {
        currentPush.appendAccount(context, account)
    }

    /**
     * 推送措施完毕之后 绑定税号 通过别名绑定 Account
     * @param context
     * @param account
     * @param registerCallBack
     */
    override fun appendAccount(
        context: Context,
        account: String,
        registerCallBack: ISMGPushRegisterCallBack?
    ) {
        currentPush.appendAccount(context, account, registerCallBack)
    }


    /**
     * 获取设备唯一标识PUSH TOKEN
     * @return
     */
    override fun getDeviceToken(): String? {
        return currentPush.getDeviceToken()
    }

    /**
     * 反注册推送 解绑账号
     * @param context
     * @param account
     */
    override fun unRegisterPush(context: Context, account: String) {
        currentPush.unRegisterPush(context, account)
    }

    /**
     * 反注册推送 无账号情况
     * @param context
     */
    override fun unRegisterPush(context: Context) {
        currentPush.unRegisterPush(context)
    }

    /**
     * 给手机设备添加单个标签
     * @param context
     * @param tagName
     */
    override fun setTag(context: Context, tagName: String) {
        currentPush.setTag(context, tagName)
    }


    /**
     * 给手机端添加多个标签
     * @param context
     * @param operateName
     * @param tags
     */
    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        currentPush.setTags(context, operateName, tags)
    }


    /**
     * 添加标签
     * @param context
     * @param operateName
     * @param tags
     */
    override fun addTags(context: Context, operateName: String, tags: Set<String>) {
        currentPush.addTags(context, operateName, tags)
    }


    /**
     * 删除标签
     * @param context
     * @param tagName
     */
    override fun deleteTag(context: Context, tagName: String) {
        currentPush.deleteTag(context, tagName)
    }


    /**
     * 清空LocalTags终端
     * @param context
     * @param operateName
     */
    override fun cleanTags(context: Context, operateName: String) {
        currentPush.cleanTags(context, operateName)
    }

    /**
     * 打开推送日志DEBUG
     * @param context
     */
    override fun openDebug(context: Context) {
        currentPush.openDebug(context)
    }

    /**
     * Forwarded even when GeTui is current; no type guard is applied here, unlike the alias
     * methods.
     */
    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        currentPush.setUmengMessageHandler(umengMessageHandler)
    }

    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        currentPush.setUmengNotificationClickHandler(umengNotificationClickHandler)
    }

    /**
     * getui alias 账号绑定别名-account，仅在当前为个推时生效
     * @param context
     * @param alias
     */
    override fun bindGeTuiAlias(context: Context, alias: String) {
        // Checks the recorded type, not currentPush; after an unrecognised type both point to UM,
        // so the call is dropped without any error.
        if (PUSH_TYPE_GETUI == CURRENT_PUSH_TYPE) {
            currentPush.bindGeTuiAlias(context, alias)
        }
    }

    /**
     * getui alias 账号解绑定别名-account，仅在当前为个推时生效
     * @param context
     * @param alias
     */
    override fun unBindGeTuiAlias(context: Context, alias: String) {
        // Same guard as bindGeTuiAlias: with any other backend the unbind is skipped silently.
        if (PUSH_TYPE_GETUI == CURRENT_PUSH_TYPE) {
            currentPush.unBindGeTuiAlias(context, alias)
        }
    }
}
