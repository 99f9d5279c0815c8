/*
 * Holds the app's shared startup setup and runtime helpers in one singleton object. The
 * four-argument init that takes a GStandardBean is where every other init overload ends. It stores
 * the application, build bean and config, then registers router, JS, dynamic-layout, scan and
 * advert handlers and picks the web activity. Work that waits for privacy consent (saving config,
 * fetching online parameters, analytics) sits in lazyInit. lazyInit runs at init if the stored
 * flag is already true, or later when the privacy dialog sets privacyPolicyState to true.
 * Dynamic-layout clicks go from DynamicEvent into dynamicClick, and config reads go through
 * getConfig, which prefers the in-memory bean over the saved copy.
 */
package cn.com.talvonia.gstandard.common.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.IDynamicClickListener
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouter
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterDynamicMore
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterFuncLocation
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterLogout
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicLoginNeed
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicNavBarHidden
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicNeedNSR
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicTgc
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicTrace
import cn.com.talvonia.gstandard.common.init.bean.DebugToolPanelConfig
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean
import cn.com.talvonia.gstandard.common.init.bean.PrivacyPolicyBean
import cn.com.talvonia.gstandard.common.js.JSIOrientationChange
import cn.com.talvonia.gstandard.common.js.JSISMGSignedAgreement
import cn.com.talvonia.gstandard.common.js.JSIShowLoginView
import cn.com.talvonia.gstandard.common.js.JSIStatusViewBottomLayout
import cn.com.talvonia.gstandard.common.js.SMGImageUpload
import cn.com.talvonia.gstandard.common.js.SMGIntegratedFaceCert
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.router.SMGDynamicRouterInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanDefaultInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanInvoiceInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanOpenRouterInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanSubmitInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanSubmitNewInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanUrlInterceptor
import cn.com.talvonia.gstandard.common.utils.AppExitUtil
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil
import cn.com.talvonia.gstandard.common.utils.MyDefaultWebDoorCallback
import cn.com.talvonia.gstandard.fragment.privatepolicy.PrivacyPolicyDialog
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smgoptimusprime.OptimusprimeKit
import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.WebEvent
import com.app.baseframework.web.js.JSIManager
import com.app.baseframework.web.js.SmgNativeToJsCallback
import com.app.baseframework.web.js.SmgX5NativeToJsCallback
import com.app.baseframework.web.js.X5JSIManager
import com.app.baseframework.web.x5web.X5WebEvent
import com.cn.talvonia.taxtemplatebase.activity.SecondDynamicLayoutActivity
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicMappingManager
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.talvonia.advertis.AdvertisEvent
import com.talvonia.advertis.AdvertisUtil
import com.talvonia.advertis.bean.AdvertisTagBean
import com.talvonia.configlibrary.OnlineConfigBean
import com.talvonia.configlibrary.OnlineConfigUtils
import com.talvonia.permission.PermissionConfig
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.ApplyReasonCallBack
import com.talvonia.permission.callback.RequestBeforeCallBack

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

object GStandardManager {


    /**
     * 是否隐私策略被同意 避免多次触发可使用此变量进行校验
     */
    @JvmStatic
    var privacyPolicyState by Delegates.observable(PreferencesUtil.getBoolean(GStandardConstantValue.KEY_PRIVACY_POLICY)) { _, _, newValue ->
        PreferencesUtil.putBoolean(GStandardConstantValue.KEY_PRIVACY_POLICY, newValue)
        // Delegates.observable calls this block on every assignment, even one that repeats the
        // current value. So each assignment is saved to preferences, and each true assignment runs
        // lazyInit again. lazyInit dereferences sApplication and gStandardBuildBean, so the main
        // init must already have run.
        if (newValue) {
            // Agreeing to the privacy policy is what starts the consent-gated setup when the app
            // was not agreed at init time.
            lazyInit()
        }
    }

    /**
     * 是否使用模块化搜索过滤规则
     */
    var useModularFilterSearch = false

    /**
     * 文章搜索拦截 Callback
     */
    internal var searchInterceptListener: SearchInterceptListener? = null

    /**
     * Set by the main init and read by lazyInit, which uses its release flag and analytics keys.
     */
    @JvmStatic
    var gStandardBuildBean: GStandardBuildBean? = null

    //外部配置 不会进行序列化
    var gStandardBean: GStandardBean? = null

    /**
     * Only the main init sets this, and lazyInit dereferences it with !!, so lazyInit cannot run
     * before init.
     */
    private var sApplication: Application? = null

    var isLoginOutRequest = false

    /**
     * 税务服务是否需要登录
     */
    var taxServiceNeedLogin = false

    //隐私政策配置
    private var sPrivacyPolicyBean: PrivacyPolicyBean? = null

    /**
     * 设置隐私信息
     * @param privacyPolicyBean
     */
    @JvmStatic
    fun setPrivatePolicyConfig(privacyPolicyBean: PrivacyPolicyBean) {
        // Must be called before showPrivatePolicy. Without it the dialog is skipped and neither
        // callback runs.
        sPrivacyPolicyBean = privacyPolicyBean
    }

    fun init(
        application: Application, configAssetFileName: String,
        gStandardBuildBean: GStandardBuildBean
    ) {
        // Passing null as the default dynamic asset name makes initDynamic store null as the
        // default layout data.
        init(application, configAssetFileName, null, gStandardBuildBean)
    }


    fun init(
        application: Application,
        configAssetFileName: String,
        defaultDynamicAssetFileName: String?,
        gStandardBuildBean: GStandardBuildBean
    ) {
        // Reads the named asset as JSON text and maps it onto GStandardBean. The non-null cast
        // throws if the parse yields null.
        val readJsonFile = JsonUtil.getJsonFile(application, configAssetFileName)
        val configBean = JsonUtil.getClazzByGson(readJsonFile, GStandardBean::class.java) as GStandardBean
        // Hands off to the main init with the parsed bean, so the file-based and bean-based entry
        // points behave the same from here on.
        init(application, configBean, defaultDynamicAssetFileName, gStandardBuildBean)
    }


    fun init(
        application: Application,
        gStandardBean: GStandardBean,
        gStandardBuildBean: GStandardBuildBean
    ) {
        // Same as the file-free main init, with no default dynamic asset.
        init(application, gStandardBean, null, gStandardBuildBean)
    }

    private fun lazyInit() {
        // Copies gStandardBean into preferences and starts the online-parameter request. It does
        // nothing when no bean is set.
        config()
        // Analytics is initialised twice, first with agreedPrivatePolicy false and then with true,
        // using the same application and build bean both times.
        initAnalytics(false, sApplication!!, gStandardBuildBean!!)
        initAnalytics(true, sApplication!!, gStandardBuildBean!!)
    }


    fun init(
        application: Application,
        gStandardBean: GStandardBean,
        defaultDynamicAssetFileName: String?,
        gStandardBuildBean: GStandardBuildBean
    ) {
        // Kept for lazyInit, which may run much later from the privacy callback rather than from
        // here.
        sApplication = application
        this.gStandardBuildBean = gStandardBuildBean
        //配置基本信息
        config(gStandardBean)
        //注册SMGRouter
        initRouter(application, gStandardBuildBean)
        //注册JSI
        addJSInterceptor()

        // Read only at this point, so this flag must be set to false before init to skip the
        // built-in click interceptors. Changing it afterwards has no effect on registration.
        if (useGstandardDynamicClickRule) {
            //注册动态模块点击规则
            addDynamicClickInterceptor()
        }
        //注册动态导航映射关系
        addDynamicMappingInterceptor()
        //配置业务
        initDynamic(defaultDynamicAssetFileName)
        //初始化广告点击事件
        initAdvertClick()
        //初始化扫一扫
        initScan()
        //配置Web - 该步要在端上统计之前
        initWeb(application)

        // The flag's first value comes from preferences when the object loads. A user who agreed
        // in an earlier run gets the consent-gated setup right away. Otherwise it waits for
        // showPrivatePolicy. This runs after initWeb, which the existing note requires to come
        // before analytics.
        if (privacyPolicyState) {
            lazyInit()
        }

        //初始化权限
        SmgPermission.init(
            PermissionConfig().setApplyReasonCallBack(createApplyReasonCallBack())
                .setShowTip(true)
                .setShowTipBefore(true)
                .setRequestBeforeCallBack(createRequestBeforeCallBack())
        )
    }


    /**
     * 创建权限申请前弹框
     */
    private fun createRequestBeforeCallBack(): RequestBeforeCallBack {
        // Returns a fresh instance on each call. init calls it once, when building the permission
        // config.
        return RequestBeforeCallBackImpl()
    }

    /**
     * 创建权限申请原因
     */
    private fun createApplyReasonCallBack(): ApplyReasonCallBack {
        // Likewise creates a new reason callback for SmgPermission on each call.
        return ApplyReasonCallBackImpl()
    }

    /**
     * 隐私政策展示并统一回调
     *
     * @param activity
     * @param onAgreeCallBack    - 同意后的回调
     * @param onDisAgreeCallBack - 不同意后的回调 - 为空后默认Exit
     */
    @JvmStatic
    @JvmOverloads
    fun showPrivatePolicy(
        activity: FragmentActivity,
        onAgreeCallBack: OnAgreeCallBack,
        onDisAgreeCallBack: OnDisAgreeCallBack? = null
    ) {
        // No bean set means no dialog, and this returns silently without calling either callback.
        val bean = sPrivacyPolicyBean ?: return
        // The first lambda is the agree handler and the trailing lambda is the disagree handler.
        PrivacyPolicyDialog.show(activity, bean, {
            // This is assigned before the caller's callback runs, so the flag is saved and
            // lazyInit has finished by the time onAgreeCallBack runs.
            privacyPolicyState = true
            onAgreeCallBack.callBack()
        }) {
            // A refusal is also saved, so the stored flag reads false at the next start.
            privacyPolicyState = false
            // When no disagree callback was given, the Elvis branch exits the app through
            // AppExitUtil.
            onDisAgreeCallBack?.callBack() ?: AppExitUtil.exit(activity)
        }
    }

    /**
     * 设置文章搜索拦截回调
     *
     * @param listener
     */
    fun setSearchInterceptListener(listener: SearchInterceptListener) {
        // Stored in the internal field searchInterceptListener, which replaces any listener set
        // earlier.
        this.searchInterceptListener = listener
    }


    /**
     * Loads config from an asset like the file-based init, but uses a nullable cast. A null parse
     * result therefore clears gStandardBean instead of throwing.
     */
    fun config(context: Context, assetFileName: String) {
        val readJsonFile = JsonUtil.getJsonFile(context, assetFileName)
        // A failed or empty parse clears the current bean rather than keeping the old one.
        val gStandardBean = JsonUtil.getClazzByGson(readJsonFile, GStandardBean::class.java) as GStandardBean?
        config(gStandardBean)
    }

    /**
     * 设置配置信息
     *
     * @param gStandardBean
     */

    fun config(gStandardBean: GStandardBean?) {
        // Only sets the in-memory bean. Saving it to preferences happens in the no-argument config
        // during lazyInit.
        GStandardManager.gStandardBean = gStandardBean
    }

    /**
     * 获取配置信息
     *
     * @return
     */

    fun getConfig(): GStandardBean? {
        // The in-memory bean wins. Preferences are read only when no bean was set in this process,
        // for example when an earlier run saved one through config().
        if (gStandardBean != null) return gStandardBean
        //下边用于兼容不要求在启动时一定要配置 GStandardBean - 不推荐
        return PreferencesStandardManager.getInstance().gStandardConfig
    }


    /**
     * 配置基本信息
     */
    fun config() {
        // Nothing is saved and no online parameters are requested when no bean is set.
        if (gStandardBean != null) {
            // This saved copy is what getConfig falls back to when gStandardBean is null.
            PreferencesStandardManager.getInstance().gStandardConfig = gStandardBean
            // Starts the online-parameter fetch under the platform's fixed parameter key.
            initOnlineConfigs(GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY)
        }
    }

    /**
     * 动态自定义标签
     *
     * @param dynamicTag
     * @return
     */

    fun dynamicNetRequest(dynamicTag: String): NetRequest {
        // Builds the request with GStandardNetMethods' own default tag type. Only the tag value is
        // supplied here.
        return GStandardNetMethods.dynamicLayoutNetRequest(dynamicTag)
    }

    /**
     * 动态自定义字段以及自定义标签
     *
     * @param dynamicTagType - userType
     * @param dynamicTag     - userType对应值
     * @return
     */

    fun dynamicNetRequest(dynamicTagType: String, dynamicTag: String): NetRequest {
        // Lets the caller choose both the tag type (for example the user type) and its value.
        return GStandardNetMethods.dynamicLayoutNetRequest(dynamicTagType, dynamicTag)
    }

    /**
     * @param context
     */
    fun checkViewUpdate(context: Context) {
        // Uses no result listener, so the update runs without reporting back.
        checkViewUpdate(context, null)
    }

    /**
     * 自定义标签
     *
     * @param context
     * @param iNetResultListener
     */
    fun checkViewUpdate(context: Context, iNetResultListener: INetResultListener?) {
        // The tag comes from the current user state in GStandardUserTypeUtil, so the requested
        // layout follows who is logged in.
        val dynamicTag = GStandardUserTypeUtil.getCurrentDynamicTag()
        val dynamicNetRequest = dynamicNetRequest(dynamicTag)
        // DynamicUtil performs the request and reports through the listener when one is given.
        DynamicUtil.checkViewUpdate(dynamicNetRequest, iNetResultListener)
    }

    /**
     * @param context
     * @param dynamicLoginTypeTag
     * @param iNetResultListener
     */
    fun checkViewUpdate(
        context: Context,
        dynamicLoginTypeTag: String,
        iNetResultListener: INetResultListener?
    ) {
        // Same flow as above, but the caller supplies the tag instead of having it taken from the
        // user state.
        val dynamicNetRequest = dynamicNetRequest(dynamicLoginTypeTag)
        DynamicUtil.checkViewUpdate(dynamicNetRequest, iNetResultListener)
    }

    /**
     * @param context
     * @param dynamicTag
     */
    fun updateBannerData(context: Context, dynamicTag: String) {
        // Defaults the tag type to the login-type tag type, so only the tag value varies.
        updateBannerData(context, GStandardConstantValue.ConfigPlatform.Dynamic.DYNAMIC_TAG_TYPE_LOGIN_TYPE, dynamicTag)
    }

    fun updateBannerData(context: Context, dynamicTagType: String, dynamicTag: String) {
        // Builds exactly one tag group with exactly one value. For example type T and tag
        // "personal" give [{tagCode: T, tagValues: ["personal"]}].
        val tagBeans: MutableList<AdvertisTagBean> = ArrayList()
        val tagValues: MutableList<String> = ArrayList()
        tagValues.add(dynamicTag)
        val advertisTagBean = AdvertisTagBean()
        advertisTagBean.tagCode = dynamicTagType
        advertisTagBean.tagValues = tagValues
        tagBeans.add(advertisTagBean)

        // The method URL is the context URL plus the banner path. AdvertisUtil is set up fluently
        // with app ID, tags and URLs before checkViewUpdate runs its request.
        AdvertisUtil
            .setAppID(GStandardConstantValue.ConfigPlatform.getSmgAppId())
            .setTagBeans(tagBeans)
            .setBaseUrl(GStandardConstantValue.EnvironmUrl.getSmgSimpleBaseUrl())
            .setMethodUrl(
                GStandardConstantValue.EnvironmUrl.getSmgContextUrl() + GStandardConstantValue.EnvironmUrl.getMethodUrlBanner()
            )
            .checkViewUpdate(
                context,
                AdvertisUtil.getNetRequest()
            )
    }

    /**
     * 拉取在线配置参数
     *
     * @param key
     */
    private fun initOnlineConfigs(key: String) {
        // The request is built from the app ID, the given key, a fixed AES key and the
        // online-params endpoint (context URL plus method path). getConfig() then starts it.
        OnlineConfigUtils()
            .setAppID(GStandardConstantValue.ConfigPlatform.getSmgAppId())
            .setKey(key)
            .setAES_SECRET_KEY("YOUR_AES_KEY_16B")
            .setBaseUrl(GStandardConstantValue.EnvironmUrl.getSmgSimpleBaseUrl())
            .setMethodUrl(
                GStandardConstantValue.EnvironmUrl.getSmgContextUrl() + GStandardConstantValue.EnvironmUrl.getMethodUrlOnlineParams()
            )
            .getConfig()
    }

    /**
     * Reads the saved list from preferences and can return null.
     */
    fun getOnlineConfigs(): MutableList<OnlineConfigBean>? {
        // This reads preferences, not the network, so it reflects whatever list was last saved.
        return PreferencesStandardManager.getInstance().onlineConfigs
    }

    /**
     * 获取在线配置参数
     *
     * @param key
     * @return
     */
    fun getOnlineConfigByKey(key: String): String {
        // A null list is handled the same as an empty one: the method falls through to "".
        val onlineConfigs = getOnlineConfigs()
        if (onlineConfigs != null) {
            for (onlineConfigBean in onlineConfigs) {
                // The first entry with a matching key and a non-empty value wins. An entry with a
                // matching key but an empty value is skipped. For example [{k:"a", v:""}, {k:"a",
                // v:"x"}] with key "a" returns "x".
                if (TextUtils.equals(
                        key,
                        onlineConfigBean.onlineParamKey
                    ) && !TextUtils.isEmpty(onlineConfigBean.onlineParamValue)
                ) {
                    return onlineConfigBean.onlineParamValue
                }
            }
        }
        // Returns "" rather than null for a missing key, so callers can test with isEmpty.
        return ""
    }

    /**
     * 获取在线配置参数并返回替换后的URL
     *
     * @param key
     * @return
     */
    fun getOnlineConfigByKeyWithReplace(key: String): String {
        // Gets the raw value first. An empty string still goes through the replacement below.
        val onlineConfig = getOnlineConfigByKey(key)
        // With no config or no dynamic server address, the raw value is returned unchanged.
        val address = getConfig()?.configPlatform?.dynamicServerAddress ?: return onlineConfig

        // String.replace swaps every occurrence of the server-address placeholder key for the
        // configured address value.
        return onlineConfig.replace(
            GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey(),
            address.value
        )
    }


    /**
     * 注册JSI
     */
    fun addJSInterceptor() {
        //注册JS
        JSIManager.getInstance().addInterceptor(SMGIntegratedFaceCert())
        // Registers the built-in JS handlers with JSIManager. The web request listener in initWeb
        // dispatches incoming JS types to these handlers.
        JSIManager.getInstance().addInterceptor(JSIStatusViewBottomLayout())
        JSIManager.getInstance().addInterceptor(JSIShowLoginView())
        JSIManager.getInstance().addInterceptor(JSISMGSignedAgreement())
        JSIManager.getInstance().addInterceptor(JSIOrientationChange())
        JSIManager.getInstance().addInterceptor(SMGImageUpload())
    }

    /**
     * 设置默认动态布局内容
     *
     * @param assetFileName
     */
    fun setDefaultDynamicData(assetFileName: String?) {
        // Stores null too when no asset name is given.
        PreferencesStandardManager.getInstance().defaultDynamicData = assetFileName
    }

    /**
     * 获取默认动态布局内容
     *
     * @return
     */
    fun getDefaultDynamicDataAssetFileName(): String {
        // Returns what setDefaultDynamicData last saved, which initDynamic writes on every init.
        return PreferencesStandardManager.getInstance().defaultDynamicData

    }

    //模块化的动态规则不依赖任何业务组件  如需要添加动态点击规则请在开发工程内使用 DynamicClickManager.getInstance().addInterceptor(XXX)
    var useGstandardDynamicClickRule = true

    /**
     * 添加处理动态模块点击的拦截器
     */
    fun addDynamicClickInterceptor() {
        //通过G-Standard的拦截器全部需要TVL进行跟踪- 发送统计
        DynamicClickManager.getInstance().addInterceptor(DynamicTrace(1))

        //通过G-Standard的拦截器也均需管理是否需要登陆

        //判断是否需要登陆
        DynamicClickManager.getInstance()
            .addInterceptor(DynamicLoginNeed(1073741822))
        //管理是否需要隐藏导航栏
        DynamicClickManager.getInstance()
            .addInterceptor(DynamicNavBarHidden(2147483644))
        //判断是否需要企业身份
        DynamicClickManager.getInstance()
            .addInterceptor(DynamicNeedNSR(1073741824))

        //TGC
        DynamicClickManager.getInstance().addInterceptor(DynamicTgc(1073741825))
    }

    var dynamicClickAppendTgc = true

    /**
     * 动态自定义标签
     */
    val DYNAMIC_TAG_UN_LOGIN = "unlogin"
    val DYNAMIC_TAG_ENTERPRISE = "enterprise"
    val DYNAMIC_TAG_PERSONAL = "personal"

    /**
     * 添加处理动态模块导航映射的拦截器
     */
    fun addDynamicMappingInterceptor() {
        // Registers the four built-in navigation mapping handlers that dynamicClick tries through
        // DynamicMappingManager.
        DynamicMappingManager.getInstance().addInterceptor(DynamicMappingRouterFuncLocation())
        DynamicMappingManager.getInstance().addInterceptor(DynamicMappingRouterLogout())
        DynamicMappingManager.getInstance().addInterceptor(DynamicMappingRouterDynamicMore())
        DynamicMappingManager.getInstance().addInterceptor(DynamicMappingRouter())
    }

    /**
     * Runs once from init. It saves the default layout asset name, sets the "more" icon and title,
     * sets the grid and list layout resources, and sends every dynamic-layout click to
     * dynamicClick.
     */
    fun initDynamic(assetFileName: String?) {
        //默认动态布局业务
        setDefaultDynamicData(assetFileName)
        //更多图标
        DynamicConstantValue.moreIconId = R.drawable.dynamic_icon_more_standard
        // Sets the title text for the "more" item.
        DynamicConstantValue.moreItemTitle = "添加常用"
        //动态布局样式
        DynamicEvent.getInstance().setGridViewResId(R.layout.nine_grid_line_standard)
        DynamicEvent.getInstance().setGridItemViewResId(R.layout.item_default_grid_section_standard)
        DynamicEvent.getInstance().setListItemViewResId(R.layout.item_default_list_section_standard)
        //设置动态布局点击事件
        DynamicEvent.getInstance()
            .setDynamicClickListener(object : IDynamicClickListener {
                override fun onClick(
                    v: View,
                    layoutContentBean: DynamicLayoutContentBean
                ): Boolean {
                    // The clicked view's context is passed on. dynamicClick casts it to Activity
                    // when it opens a second-level page.
                    return dynamicClick(v.context, layoutContentBean)
                }
            })
    }


    /**
     * 点击事件处理
     * 因动态布局内容有二级页的情况，二级页数据请求也是从缓存中获取，所以这个入口增加到对外 api
     *
     * @param context
     * @param layoutContentBean
     */
    fun dynamicClick(context: Context, layoutContentBean: DynamicLayoutContentBean): Boolean {
        // Reset so that a visitPath left over from an earlier click cannot win at the targetPath
        // choice below. Interceptors may set it again during this call.
        layoutContentBean.visitPath = ""
        // The cached layout JSON under DynamicUtil.LayoutKey is required. If it is missing, the
        // method returns false before any interceptor runs.
        val spDynamicList = PreferencesUtil.getString(DynamicUtil.LayoutKey) ?: return false

        var size: Int
        val dynamicData = JsonUtil.getClazzByGson(
            spDynamicList,
            DynamicLayoutBean::class.java
        ) as List<DynamicLayoutBean>
        val path = layoutContentBean.path
        // The path is replaced with its resolved web URL before the interceptors run, so they and
        // the URL logic below all see the resolved form.
        layoutContentBean.path = GStandardRouterUtil.getRealWebUrl(path)


        //动态模块 - 点击拦截处理去除 更多
        if (DynamicClickManager.getInstance().onAction(context, layoutContentBean)) {
            return true
        }

        //动态模块 - 导航拦截处理
        if (DynamicMappingManager.getInstance().onAction(context, layoutContentBean)) {
            return true
        }

        // This applies only to items that carry second-level data. The method looks for the
        // clicked itemID in every cached group, and the first group holding it supplies layoutType
        // and numberInRow for the second page.
        for (i in dynamicData.indices) {
            // This check does not depend on i, so an item without second-level data skips every
            // group and goes on to the URL logic.
            if (layoutContentBean.secondPageData != null && layoutContentBean.secondPageData.size > 0) {
                size = dynamicData[i].items.size
                for (j in 0 until size) {
                    if (dynamicData[i].items[j].itemID == layoutContentBean.itemID) {
                        val bundle = Bundle()
                        bundle.putString(
                            GStandardConstantValue.KEY_SECOND_DYNAMIC_SECOND_DATA,
                            JsonUtil.getJsonStringByGson(layoutContentBean.secondPageData)
                        )
                        // The item name becomes the title of the second page.
                        bundle.putString(GStandardConstantValue.KEY_SECOND_DYNAMIC_TITLE, layoutContentBean.itemName)
                        bundle.putInt(GStandardConstantValue.KEY_SECOND_DYNAMIC_LAYOUTTYPE, dynamicData[i].layoutType)
                        bundle.putString(
                            GStandardConstantValue.KEY_SECOND_DYNAMIC_NUMBER_IN_ROW,
                            dynamicData[i].numberInRow
                        )
                        val intent = Intent(
                            context,
                            SecondDynamicLayoutActivity::class.java
                        )
                        intent.putExtras(bundle)
                        (context as Activity).startActivity(intent)
                        return true
                    }
                }
            }
        }
        // A visitPath set by an interceptor during this call takes priority over the resolved
        // path.
        val targetPath: String =
            if (StringUtil.isEmpty(layoutContentBean.visitPath)) layoutContentBean.path else layoutContentBean.visitPath
        if (!StringUtil.isBlank(targetPath)) {
            // "http" is checked first, so both http and https URLs open unchanged.
            if (targetPath.contains("http")) {
                GStandardRouterUtil.openRouter(
                    context,
                    layoutContentBean.itemName,
                    targetPath,
                    false
                )
            } else if (targetPath.contains("htm")) {
                GStandardRouterUtil.openRouter(
                    context,
                    layoutContentBean.itemName,
                    "file:///android_asset/$targetPath",
                    false
                )
            }
            // Any non-blank target counts as handled, even one that matches neither branch and
            // opens nothing.
            return true
        }
        return false
    }

    /**
     * 初始化广告点击事件
     */
    fun initAdvertClick() {
        // Replaces any earlier advert click listener with a new AdvertClickListener.
        AdvertisEvent.getInstance().advertisClickListener = AdvertClickListener()
    }

    /**
     * 扫一扫
     */
    fun initScan() {
        // Adds six scan-result handlers in the order shown, with ScanDefaultInterceptor added
        // last.
        ScanResultManager.getInstance().addInterceptor(ScanInvoiceInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanSubmitInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanSubmitNewInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanOpenRouterInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanUrlInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanDefaultInterceptor())
    }

    /**
     * 配置Web
     */
    fun initWeb(application: Application) {
        // Relies on config(gStandardBean) having already run in init, or on a saved config from an
        // earlier run.
        val config = getConfig()

        var activityClass: Class<out Activity>? = null

        val web = config?.router?.web
        // A configured route string wins over the built-in default.
        if (!TextUtils.isEmpty(web)) {
            if (web != null) {
                // The route is turned into an Activity class through the router table.
                activityClass = getRouterClass(web)
            }
            // If the route cannot be resolved, neither web class is set here, and both keep
            // whatever they already held.
            activityClass?.let {
                WebEvent.getInstance().setWebClass(it)
                X5WebEvent.getInstance().setWebClass(it)
            }
        } else {
            // With no route configured, both the standard and the X5 web entries use
            // WebX5StandardActivity.
            WebEvent.getInstance().webClass = WebX5StandardActivity::class.java
            X5WebEvent.getInstance().webClass = WebX5StandardActivity::class.java
        }

        WebEvent.getInstance()
            .setTitleBarDisplayListener { parent, backBtn, closeBtn, titleText ->
                setWebViewTitle(parent, backBtn, closeBtn, application, titleText)
                // The listener's result is null in both stacks, and the styling is done by
                // changing the views directly.
                null
            }
        X5WebEvent.getInstance()
            .setTitleBarDisplayListener { parent, backBtn, closeBtn, titleText ->
                setWebViewTitle(parent, backBtn, closeBtn, application, titleText)
                null
            }

        WebEvent.getInstance()
            .setHandleRequestTypeListener { context, callbackId, type, data, webUtil ->
                val jsCallBackId = callbackId ?: ""
                // The analytics event records the type only when JSIManager has a handler for it.
                // The request is dispatched either way.
                if (JSIManager.getInstance().isExist(type)) {
                    val map: MutableMap<String, String> = HashMap()
                    map["type"] = type
                    SMGAnalyticsManager.onEvent(context, "gstandard_use_js", map)
                }
                // Dispatches to the JSIManager handlers with a callback that writes results back
                // through this web view's util.
                JSIManager.getInstance()
                    .doAction(context, jsCallBackId, type, data, SmgNativeToJsCallback(webUtil))
            }

        X5WebEvent.getInstance()
            .setHandleRequestTypeListener { context, callbackId, type, data, webUtil ->
                val jsCallBackId = callbackId ?: ""
                // The X5 path checks JSIManager for the analytics event too, even though it
                // dispatches through X5JSIManager below.
                if (JSIManager.getInstance().isExist(type)) {
                    val map: MutableMap<String, String> = HashMap()
                    map["type"] = type
                    SMGAnalyticsManager.onEvent(context, "gstandard_use_js", map)
                }
                // The X5 stack dispatches through X5JSIManager with an X5-specific callback
                // wrapper.
                X5JSIManager.getInstance().doAction(
                    context,
                    jsCallBackId,
                    type,
                    data,
                    SmgX5NativeToJsCallback(webUtil)
                )
            }
    }

    private fun setWebViewTitle(
        parent: View,
        backBtn: TextView,
        closeBtn: TextView,
        application: Application,
        titleText: TextView
    ) {
        val context = parent.context
        // Drawables load from the view's own context, while the colours below come from the
        // application's resources.
        val backDrawable =
            context.resources.getDrawable(R.drawable.ic_back_standard)
        // setCompoundDrawables needs bounds already set on each drawable. Using the minimum size
        // draws the icon at its natural size.
        backDrawable.setBounds(
            0,
            0,
            backDrawable.minimumWidth,
            backDrawable.minimumHeight
        )
        backBtn.setCompoundDrawables(backDrawable, null, null, null)

        val closeDrawable =
            context.resources.getDrawable(R.drawable.ic_close_standard)
        closeDrawable.setBounds(
            0,
            0,
            closeDrawable.minimumWidth,
            closeDrawable.minimumHeight
        )
        closeBtn.setCompoundDrawables(closeDrawable, null, null, null)
        // The close button is always made visible by this styling.
        closeBtn.visibility = View.VISIBLE
        // Sets the title bar background to the standard primary colour, and the title text colour
        // below to white.
        parent.setBackgroundColor(
            application.resources.getColor(R.color.colorPrimaryStandard)
        )
        titleText.setTextColor(
            application.resources.getColor(R.color.white)
        )
    }

    private fun getRouterClass(router: String): Class<out Activity>? {
        return try {
            // ARouter builds a postcard for the route.
            val postcard = ARouter.getInstance().build(Uri.parse(router))
            // LogisticsCenter.completion fills in the postcard's destination class from the route
            // table.
            LogisticsCenter.completion(postcard)
            postcard.destination as Class<out Activity>
        } catch (ex: Exception) {
            // Any failure during lookup or completion is logged, and the method returns null,
            // which leaves the web classes unchanged in initWeb.
            ex.printStackTrace()
            null
        }
    }

    /**
     * U盟统计配置
     */
    private fun initAnalytics(
        agreedPrivatePolicy: Boolean,
        application: Application,
        gStandardBuildBean: GStandardBuildBean
    ) {
        // Release builds use the release analytics key. Other builds use the beta key and also
        // turn on analytics logging.
        if (gStandardBuildBean.isRelease) {
            //正式包
            val analyticsUMConfigBean =
                AnalyticsUMConfigBean(
                    gStandardBuildBean.analyticsUmengKeyRelease,
                    SMGAnalyticsManager.PAGE_MODE_MANUAL
                )
            // Manual page mode, a fixed channel name and the UM analytics type are passed, and the
            // last argument is null.
            SMGAnalyticsManager.initAnalytics(
                agreedPrivatePolicy,
                application,
                "DemoChannel",
                false,
                SMGAnalyticsManager.ANALYTICS_TYPE_UM,
                analyticsUMConfigBean,
                null
            )
        } else {
            //Beta
            val analyticsUMConfigBean =
                AnalyticsUMConfigBean(
                    gStandardBuildBean.analyticsUmengKeyBeta,
                    SMGAnalyticsManager.PAGE_MODE_MANUAL
                )
            // Same call as the release branch, but with the beta key.
            SMGAnalyticsManager.initAnalytics(
                agreedPrivatePolicy,
                application,
                "DemoChannel",
                false,
                SMGAnalyticsManager.ANALYTICS_TYPE_UM,
                analyticsUMConfigBean,
                null
            )
            //开启统计服务日志
            SMGAnalyticsManager.setLogEnable()
        }
    }

    /**
     * SMGRouter注册
     */
    fun initRouter(application: Application, gStandardBuildBean: GStandardBuildBean) {
        // Debug mode for the router box is on exactly when the build is not a release.
        SMGRouterBox.instance
            .register(!gStandardBuildBean.isRelease, application)
        //注册SMGRouter拦截器
        addRouter()
    }

    fun addRouter() {
        // Registers the dynamic-route interceptor with the fixed value 10003.
        SMGRouterBox.instance.addInterceptor(SMGDynamicRouterInterceptor(10003))
    }


    /**
     * 调试助手-初始化
     *
     * @param config
     */
    @JvmStatic
    fun initDebugTool(config: DebugToolPanelConfig) {
        // Installs the debug toolkit for the given app and sets its web door callback.
        OptimusprimeKit.install(config.app)
        OptimusprimeKit.setWebDoorCallback(MyDefaultWebDoorCallback())
        // Environment switching is set up only when an env config is present and passes
        // checkParam. Otherwise the change-env callback is not registered either.
        config.envConfig?.takeIf { it.checkParam() }?.run {
            ChangeEnvConfigManager.initConfig(
                this.configBeanKeys,
                this.data,
                this.envType
            )
            // This callback is set only inside this branch, after initConfig has run.
            ChangeEnvConfigManager.setChangeEnvCallback(config.onChangeEnvCallback)
        }
    }


}
