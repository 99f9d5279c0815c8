/*
 * Wraps the push library's PushAgent behind ISMGPushService, handling startup, device
 * registration, account aliases and tags. initPush runs only the lightweight pre-initialisation
 * when consent is not given, and full initialisation on a new thread once it is. Full
 * initialisation registers the device and records the outcome in deviceToken and
 * isRegisterFinished under the object's monitor. Later calls to setRegisterCallBack either answer
 * at once from that stored outcome or park the callback until registration reports. Alias and tag
 * operations fetch PushAgent from the Context on each call, but the handler setters use
 * mPushAgent, which init assigns.
 */
package cn.com.talvonia.smgpush.um

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack
import cn.com.talvonia.smgpush.ISMGPushService
import cn.com.talvonia.smgpush.MobileBrandConfigBean

import com.taobao.accs.ACCSClient
import com.taobao.accs.AccsClientConfig
import com.taobao.agoo.TaobaoRegister
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushTagCallback
import com.umeng.message.common.inter.ITagManager
import com.umeng.message.tag.TagManager

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.xiaomi.MiPushRegistar

object SMGPushManagerUM : ISMGPushService {
    /**
     * Passed as the channel to both UMConfigure.preInit and UMConfigure.init.
     */
    val CHANNEL: String = "Acme"
    /**
     * Assigned only inside init, on its worker thread; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPushAgent: PushAgent
    private var umengMessageHandler: UmengMessageHandler? = null
    private var umengNotificationClickHandler: UmengNotificationClickHandler? = null
    /**
     * Written only by a successful registration; stays null after a failed one.
     */
    private var deviceToken: String? = null
    /**
     * Alias type sent with setAlias, addAlias and deleteAlias, read at the moment each call is
     * made.
     */
    private var ALIAS_TYPE: String = "自定义别名"

    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
        this.ALIAS_TYPE = ALIAS_TYPE
    }

    override fun getALIAS_TYPE(): String {
        return ALIAS_TYPE
    }

    /**
     * Forwards pushTypeAccessId and pushTypeAccessKey as the app key and message secret, with no
     * register callback and no handlers.
     */
    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        pushTypeAccessId: String,
        pushTypeAccessKey: String,
        mobileBrandConfigBean: MobileBrandConfigBean?
    ) = initPush(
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


    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?

    ) {
        /** 预初始化 **/
        if (!agreed) {
            // Runs synchronously on the caller's thread when consent is false; nothing registers
            // and no PushAgent is stored in this case.
            preInit(
                context,
                umAppKey,
                umMessageSecret,
                mobileBrandConfigBean,
                registerCallBack,
                umengMessageHandler,
                umengNotificationClickHandler
            )
        }
        if (agreed) {
            // Full initialisation and registration run off the calling thread, so initPush returns
            // before mPushAgent is assigned or a token exists.
            Thread {
                init(
                    context,
                    umAppKey,
                    umMessageSecret,
                    mobileBrandConfigBean,
                    registerCallBack,
                    umengMessageHandler,
                    umengNotificationClickHandler
                )
            }.start()
        }
    }

    /**
     * 预初始化
     */
    private fun preInit(
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {
        // ACCS setup failures are only printed, so UMConfigure.preInit below still runs.
        try {
            //ACCS相关配置
            val builder = AccsClientConfig.Builder();
            // The app key is prefixed with "umeng:"; for a key "K" the ACCS app key becomes
            // "umeng:K".
            builder.setAppKey("umeng:$umAppKey");
            builder.setAppSecret(umMessageSecret);
            builder.setTag("default");
            val config = builder.build();
            ACCSClient.init(context, config);
            // Uses the same "default" tag set on the config builder, linking the registration
            // layer to that ACCS configuration.
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (e: Exception) {
            e.printStackTrace();
        }
        UMConfigure.preInit(context, umAppKey, CHANNEL);
    }

    /**
     * 初始化
     */
    private fun init(
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {
        UMConfigure.init(
            context,
            umAppKey,
            CHANNEL,
            UMConfigure.DEVICE_TYPE_PHONE,
            umMessageSecret
        )

        /** 获取消息推送代理示例  */
        val mPushAgent = PushAgent.getInstance(context)
        // Stored so setUmengMessageHandler and setUmengNotificationClickHandler can reach the
        // agent after initialisation.
        this.mPushAgent = mPushAgent
        /** 设置免打扰模式  */
        mPushAgent.setNoDisturbMode(0, 0, 0, 0) // 关闭免打扰）
        /**设置1秒免打扰  */
        mPushAgent.muteDurationSeconds = 1
        /** 关闭推送在通知栏展示的条数 */
        mPushAgent.displayNotificationNumber = 0
        /** 设置下拉时提示音  */
        mPushAgent.notificationPlaySound = 1
        // Null handlers leave whatever the agent already has in place.
        if (umengMessageHandler != null) {
            mPushAgent.setMessageHandler(umengMessageHandler)
        }
        if (umengNotificationClickHandler != null) {
            mPushAgent.setNotificationClickHandler(umengNotificationClickHandler)
        }
        // Set before register so the result reaches this callback; it replaces any callback parked
        // earlier by setRegisterCallBack, even with null.
        this.registerCallBack = registerCallBack

        mPushAgent.register(object : IUmengRegisterCallback {
            // The flag and token are written and the callback read under the object's monitor, the
            // same lock setRegisterCallBack holds, so a caller either gets parked before this
            // point or sees the finished state afterwards.
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                val callBack = synchronized(this@SMGPushManagerUM) {
                    isRegisterFinished = true
                    this@SMGPushManagerUM.deviceToken = deviceToken
                    this@SMGPushManagerUM.registerCallBack
                }
                // Invoked outside the lock, so a callback that calls back into this object cannot
                // block on the monitor.
                callBack?.iSuccess(deviceToken)
                if (isDebug)
                    Log.i(TAG, "友盟推送注册成功：deviceToken：-------->  $deviceToken")
            }

            // Marks registration finished without a token, so every later setRegisterCallBack
            // answers with iFailure("", "").
            override fun onFailure(code: String, message: String) {
                val callBack = synchronized(this@SMGPushManagerUM) {
                    isRegisterFinished = true
                    this@SMGPushManagerUM.registerCallBack
                }
                callBack?.iFailure(code, message)
                if (isDebug)
                    Log.e(TAG, "友盟推送注册失败：-------->  s:$code,s1:$message")
            }
        })
        // Vendor channels are registered after the main registration has been started; an
        // exception from either is printed and does not propagate.
        try {
            // 小米推送
            initMiPush(
                context,
                mobileBrandConfigBean?.miAccessId,
                mobileBrandConfigBean?.miAccessKey
            )
            // 华为推送
            initHWPush(context, mobileBrandConfigBean?.hwAccessId)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    // 小米推送
    private fun initMiPush(
        context: Context,
        miAccessId: String?,
        miAccessKey: String?
    ) {
        // Skips registration when either value is null or empty.
        if (!TextUtils.isEmpty(miAccessId) && !TextUtils.isEmpty(miAccessKey)) {
            // Catching the class-loading errors means a missing vendor library at runtime is
            // printed instead of crashing the initialisation thread.
            try {
                MiPushRegistar.register(
                    context, miAccessId,
                    miAccessKey
                )
            } catch (e: NoClassDefFoundError) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    // 华为推送
    private fun initHWPush(context: Context, hwAccessId: String?) {
        // Only the presence of the id is checked; the id itself is not passed, and the Context is
        // cast to Application.
        if (!TextUtils.isEmpty(hwAccessId)) {
            try {
                HuaWeiRegister.register(context as Application)
            } catch (e: NoClassDefFoundError) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(context: Context) {
        // Calls onAppStart on the agent for this Context.
        PushAgent.getInstance(context).onAppStart();
    }

    override fun registerPush(context: Context) {
    }

    /**
     * Only the most recently parked callback is notified when registration completes; guarded by
     * the object's monitor together with isRegisterFinished.
     */
    private var registerCallBack: ISMGPushRegisterCallBack? = null
    private var isRegisterFinished: Boolean = false

    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
        setRegisterCallBack(registerCallBack)
    }

    /**
     * Holds the same monitor as the register callbacks. If registration is done it answers
     * immediately: iSuccess with the token when one is stored, otherwise iFailure("", ""). If not,
     * it parks a non-null callback, replacing any earlier one.
     */
    @Synchronized
    internal fun setRegisterCallBack(registerCallBack: ISMGPushRegisterCallBack?) {
        if (isRegisterFinished) {
            if (!TextUtils.isEmpty(deviceToken)) {
                deviceToken?.let { registerCallBack?.iSuccess(it) }
            } else {
                registerCallBack?.iFailure("", "")
            }
        } else {
            if (registerCallBack != null)
                this.registerCallBack = registerCallBack
        }
    }

    override fun registerPush(context: Context, account: String) {
        registerPush(context, account, null)
    }

    /**
     * Enables push first and only then sets the alias. On alias success the callback goes through
     * setRegisterCallBack, so it receives the device token now or when registration ends. Alias
     * failure reports an empty code with the library's message.
     */
    override fun registerPush(
        context: Context,
        account: String,
        registerCallBack: ISMGPushRegisterCallBack?
    ) {
        PushAgent.getInstance(context).enable(
            object : IUmengCallback {
                override fun onSuccess() {
                    PushAgent.getInstance(context).setAlias(
                        account,
                        ALIAS_TYPE,
                        object : UTrack.ICallBack {
                            override fun onMessage(isSuccess: Boolean, message: String) {
                                if (isSuccess) {
                                    setRegisterCallBack(registerCallBack)
                                } else {
                                    registerCallBack?.iFailure("", message)
                                }
                            }
                        })
                }

                override fun onFailure(code: String?, message: String?) {
                    registerCallBack?.iFailure(code, message)
                }
            })
    }

    override fun appendAccount(context: Context, account: String) {
        appendAccount(context, account, null)
    }

    /**
     * Same flow as registerPush with an account, but calls addAlias instead of setAlias.
     */
    override fun appendAccount(
        context: Context,
        account: String,
        registerCallBack: ISMGPushRegisterCallBack?
    ) {
        PushAgent.getInstance(context).enable(
            object : IUmengCallback {
                override fun onSuccess() {
                    PushAgent.getInstance(context).addAlias(
                        account,
                        ALIAS_TYPE,
                        object : UTrack.ICallBack {
                            override fun onMessage(isSuccess: Boolean, message: String) {
                                if (isSuccess) {
                                    setRegisterCallBack(registerCallBack)
                                } else {
                                    registerCallBack?.iFailure("", message)
                                }
                            }
                        })
                }

                override fun onFailure(code: String?, message: String?) {
                    registerCallBack?.iFailure(code, message)
                }
            })
    }

    override fun getDeviceToken(): String? {
        return deviceToken
    }

    override fun unRegisterPush(context: Context, account: String) {
        // Uses the current ALIAS_TYPE, so changing it between binding and unbinding targets a
        // different alias type; the outcome is ignored.
        PushAgent.getInstance(context).deleteAlias(
            account, getALIAS_TYPE(),
            object : UTrack.ICallBack {
                override fun onMessage(isSuccess: Boolean, message: String) {

                }
            })
    }

    override fun unRegisterPush(context: Context) {
    }

    override fun setTag(context: Context, tagName: String) {
        // Sends a single-element set with an empty operation name.
        val tags = mutableSetOf<String>()
        tags.add(tagName)
        addTags(context, "", tags)
    }

    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        // Old tags that are not in the new set are deleted and the new set is added once the
        // current tags are known; if the query fails, only the new tags are added.
        PushAgent.getInstance(context).tagManager.getTags(object : TagManager.TagListCallBack {
            // Example: old tags {a, b} and new set {b, c} delete a, then add b and c; a failed
            // query skips deletion and still adds b and c.
            override fun onMessage(isSuccess: Boolean, oldTags: MutableList<String>?) {
                if (isSuccess && oldTags != null) {
                    for (tagName: String in oldTags) {
                        if (!tags.contains(tagName)) deleteTag(context, tagName)
                    }
                }
                addTags(context, operateName, tags)
            }
        })
    }


    override fun addTags(context: Context, operateName: String, tags: Set<String>) {
        // Issues one addTags request per tag; results are ignored.
        for (tagName: String in tags) {
            PushAgent.getInstance(context).tagManager.addTags(
                object : UPushTagCallback<ITagManager.Result> {
                    override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
                    }
                },
                tagName
            )
        }
    }

    override fun deleteTag(context: Context, tagName: String) {
        PushAgent.getInstance(context).tagManager.deleteTags(
            object : UPushTagCallback<ITagManager.Result> {
                override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
                }
            },
            tagName
        )
    }

    override fun cleanTags(context: Context, operateName: String) {
        // When the tag query fails or returns null, nothing is deleted.
        PushAgent.getInstance(context).tagManager.getTags(object : TagManager.TagListCallBack {
            override fun onMessage(isSuccess: Boolean, tags: MutableList<String>?) {
                if (isSuccess && tags != null) {
                    for (tagName: String in tags) {
                        PushAgent.getInstance(context).tagManager.deleteTags(
                            object : UPushTagCallback<ITagManager.Result> {
                                override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
                                }
                            },
                            tagName
                        )
                    }
                }
            }
        })
    }

    private var isDebug = false
    /**
     * Only switches on the log lines in the registration callbacks.
     */
    override fun openDebug(context: Context) {
        isDebug = true;
    }

    val TAG: String = "UMPush"

    /**
     * Requires init to have run, because it uses mPushAgent.
     */
    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        this.umengMessageHandler = umengMessageHandler
        mPushAgent.setMessageHandler(umengMessageHandler)
    }

    /**
     * Like setUmengMessageHandler, this requires init to have run first.
     */
    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        this.umengNotificationClickHandler = umengNotificationClickHandler
        mPushAgent.setNotificationClickHandler(umengNotificationClickHandler)
    }

    override fun bindGeTuiAlias(context: Context, alias: String) {
    }

    override fun unBindGeTuiAlias(context: Context, alias: String) {
    }

    /**
     * Delegates the main-process check to UMUtils.isMainProgress.
     */
    fun isMainProcess(context: Context): Boolean {
        return UMUtils.isMainProgress(context);
    }
}
