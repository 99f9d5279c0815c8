/*
 * Sets the app up at process start in a fixed order: environments, the privacy policy, the Hebei
 * scan rules, the standard library init, the catch-all scan rule, the account and company bean
 * classes, JS interfaces, smart-layout click rules and mappings, a router interceptor and deep
 * links. Each registry is a singleton shared with the rest of the app, so what is added here
 * applies everywhere it is used. Work that has to wait for the user's consent goes in lazyInit
 * instead. getInstance exposes the running Application object.
 */
package com.cn.talvonia.hebei.common.base;

import android.content.Context;
import android.net.Uri;

import androidx.multidex.MultiDex;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.DebugToolPanelConfig;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean;
import cn.com.talvonia.gstandard.common.init.bean.PrivacyPolicyBean;
import cn.com.talvonia.gstandard.common.init.bean.RouterBean;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;
import cn.com.talvonia.smgpush.SMGPushManager;

import com.app.baseframework.web.js.JSIManager;
import com.cn.talvonia.hebei.BuildConfig;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.launcher.imps.LauncherActivity;
import com.cn.talvonia.hebei.activity.main.MainNewActivity;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingChangeRole;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingDynamicMenu;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingDzswjSscj;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingDzswjWydj;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingDzswjWysb;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingDzswjWyyp;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingDzswjYhrd;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingMoreMenus;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingOrderTax;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingRouter;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingScan;
import com.cn.talvonia.hebei.common.dynamic.mapping.DynamicMappingVideoLt;
import com.cn.talvonia.hebei.common.dynamic.rule.DynamicNeedLogin;
import com.cn.talvonia.hebei.common.dynamic.rule.DynamicNeedUserHb;
import com.cn.talvonia.hebei.common.js.JSICompressPhotoHb;
import com.cn.talvonia.hebei.common.js.JSIGetUserDataHb;
import com.cn.talvonia.hebei.common.js.JSIGetUserDataOther;
import com.cn.talvonia.hebei.common.js.JSISMGAppScheme;
import com.cn.talvonia.hebei.common.js.JSIStartLogin;
import com.cn.talvonia.hebei.common.js.JSImgBase64Data;
import com.cn.talvonia.hebei.common.js.JSNativeOpenWebView;
import com.cn.talvonia.hebei.common.js.JSSavePicture;
import com.cn.talvonia.hebei.common.js.JSXGPushgetToken;
import com.cn.talvonia.hebei.common.js.JSZmrz;
import com.cn.talvonia.hebei.common.js.JSZmrzSmbs;
import com.cn.talvonia.hebei.common.js.JSZmrzZldk;
import com.cn.talvonia.hebei.common.js.PlayerInterceptor;
import com.cn.talvonia.hebei.common.router.DynamicRouterInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanAlipayFaceRecognitionInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanDefaultInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanKXInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanLoginInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanOpenUrlInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanSignatureInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanTaxCardInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanUploadInterceptor;
import com.cn.talvonia.hebei.common.scan.ScanZldkZMCertInterceptor;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.hebei.common.utils.KXUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicMappingManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.talvonia.deeplink.DeepLinkCallBack;
import com.talvonia.deeplink.SmgDeepLink;
import com.talvonia.smgrouter.SMGRouterManager;

import kotlin.Unit;

/**
 * 河北税务 Application：环境、标准库配置、隐私政策、用户对象以及河北的 js 接口、扫码、智能布局点击规则和路由拦截注册
 */
public class TemplateApplication extends HbAppBaseApplication {

    /**
     * 标准库配置文件（assets）
     */
    public static final String CONFIG_ASSET = "hebei_gstandard_config.json";
    /**
     * 默认智能布局（assets），本地无布局缓存时使用
     */
    public static final String DEFAULT_DYNAMIC_ASSET = "hebei_default_dynamic.json";

    /**
     * Set in onCreate, so getInstance returns null until the Application's onCreate has run.
     */
    private static TemplateApplication instance;

    public static TemplateApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load on older Android versions that lack native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 环境要在标准库之前配置：请求地址都取自当前环境
        initDebugTool();
        // 没有隐私政策配置时启动页不会弹出隐私政策，也不会继续
        GStandardManager.setPrivatePolicyConfig(createPrivacyPolicy());
        // 河北的扫码规则要排在标准库的扫码规则（其最后一条接收所有内容）之前
        initScan();
        // Hands the library its config asset, the fallback layout asset and a build bean with the
        // beta and release analytics keys from resources, a flag that is true only for non-debug
        // builds, and the analytics type ANALYTICS_TYPE_UM; the rules from initScan are already
        // registered when this runs.
        GStandardManager.INSTANCE.init(this, CONFIG_ASSET, DEFAULT_DYNAMIC_ASSET,
                new GStandardBuildBean(getString(R.string.hb_umeng_key_beta), getString(R.string.hb_umeng_key_release),
                        !BuildConfig.DEBUG, SMGAnalyticsManager.INSTANCE.getANALYTICS_TYPE_UM()));
        // 接收其余内容的规则最后添加：排在标准库的扫码规则之后
        ScanResultManager.getInstance().addInterceptor(new ScanDefaultInterceptor());
        // Must be set before anything reads the user: UserManager loads a stored account or
        // company only when these classes are set, and otherwise returns nothing from storage.
        UserManager.getInstance().setDefaultAccoutBean(UserCommonBean.class);
        UserManager.getInstance().setDefaultCompamyBean(CompanyBean.class);
        initHbJS();
        initDynamic();
        // 优先于标准库的动态路由（10003）和模板的动态路由（10004）
        SMGRouterBox.Companion.getInstance().addInterceptor(new DynamicRouterInterceptor(10000));
        // Kept after GStandardManager.init because initDeepLink reads its router links from the
        // library's config.
        initDeepLink();
    }

    /**
     * 深度链接（smghbtax://）：配置中主页、网页、登录的路由链接交给路由打开；冷启动时先经启动页，到主页后再打开
     */
    private void initDeepLink() {
        RouterBean router = GStandardManager.INSTANCE.getConfig().getRouter();
        // One handler serves all three links: it opens the incoming Uri through the SMG router
        // from the given activity, then calls callBack to report that the link was handled.
        DeepLinkCallBack open = (activity, uri, callBack) -> {
            SMGRouterManager.Companion.getInstance().onAction(uri).navigation(activity);
            callBack.callBack();
        };
        // Three Uris parsed from the config's router strings share the one handler;
        // LauncherActivity and MainNewActivity are given to the library as its splash and main
        // screens.
        SmgDeepLink.getInstance().splashActivity(LauncherActivity.class).mainActivity(MainNewActivity.class)
                .register(Uri.parse(router.getMainPage()), open)
                .register(Uri.parse(router.getWeb()), open)
                .register(Uri.parse(router.getLogin()), open)
                .init(this);
    }

    /**
     * 同意隐私政策后的初始化
     */
    @Override
    public void lazyInit() {
        super.lazyInit();
        // Push and KXUtil start here rather than in onCreate, so they run only once lazyInit is
        // called, and only after the base class's own lazyInit.
        SMGPushManager.INSTANCE.initGETUIPush(true, this, null);
        KXUtil.init(this);
    }

    /**
     * 三个环境（生产、测试、预发），地址取自配置 R.string.hb_env_*，当前环境为 BuildConfig.ENVIRONMENT
     */
    private void initDebugTool() {
        DebugToolPanelConfig config = new DebugToolPanelConfig(this);
        // Registers three environments, each as a name constant with a service address and a
        // config address from string resources, and picks the active one by
        // BuildConfig.ENVIRONMENT, so the build variant decides the default environment.
        config.envConfig(envConfig -> {
            envConfig.addOriginEnvAddress(ConstantValue.produce, getString(R.string.hb_env_produce_address),
                    getString(R.string.hb_env_produce_config_address));
            envConfig.addOriginEnvAddress(ConstantValue.grouptest, getString(R.string.hb_env_grouptest_address),
                    getString(R.string.hb_env_grouptest_config_address));
            envConfig.addOriginEnvAddress(ConstantValue.hbpreproduce, getString(R.string.hb_env_hbpreproduce_address),
                    getString(R.string.hb_env_hbpreproduce_config_address));
            envConfig.envType = BuildConfig.ENVIRONMENT;
            // The block is a Kotlin function type returning Unit, so the Java lambda has to return
            // Unit.INSTANCE explicitly.
            return Unit.INSTANCE;
        });
        GStandardManager.initDebugTool(config);
    }

    /**
     * Builds the consent text with two highlighted phrases, each linked to
     * ConstantValue.EnvironmUrl.getBaseUrl() followed by a path from resources; the two URLs are
     * joined once, when onCreate calls this after initDebugTool.
     */
    private PrivacyPolicyBean createPrivacyPolicy() {
        PrivacyPolicyBean bean = new PrivacyPolicyBean(getString(R.string.hb_privacy_policy_content));
        bean.setPrivacyPolicyHighLightStr(getString(R.string.hb_privacy_policy_highlight));
        bean.setUserAgreementHighLightStr(getString(R.string.hb_user_agreement_highlight));
        String baseUrl = ConstantValue.EnvironmUrl.getBaseUrl();
        bean.setPrivacyPolicyHighLightUrl(baseUrl + getString(R.string.hb_privacy_policy_path));
        bean.setUserAgreementHighLightUrl(baseUrl + getString(R.string.hb_user_agreement_path));
        return bean;
    }

    /**
     * 河北扫码规则（按内容识别的规则；接收其余内容的 ScanDefaultInterceptor 在标准库初始化之后添加）
     */
    private void initScan() {
        // All eight content-matching rules are added before GStandardManager.init, in the order
        // listed.
        ScanResultManager.getInstance().addInterceptor(new ScanKXInterceptor());
        ScanResultManager.getInstance().addInterceptor(new ScanLoginInterceptor());
        ScanResultManager.getInstance().addInterceptor(new ScanUploadInterceptor());
        ScanResultManager.getInstance().addInterceptor(new ScanSignatureInterceptor());
        ScanResultManager.getInstance().addInterceptor(new ScanAlipayFaceRecognitionInterceptor());
        ScanResultManager.getInstance().addInterceptor(new ScanZldkZMCertInterceptor());
        ScanResultManager.getInstance().addInterceptor(new ScanTaxCardInterceptor());
        ScanResultManager.getInstance().addInterceptor(new ScanOpenUrlInterceptor());
    }

    /**
     * 河北 js 接口
     */
    private void initHbJS() {
        // Registers thirteen Hebei handlers, one per line, on the shared JSIManager singleton.
        JSIManager.getInstance().addInterceptor(new JSICompressPhotoHb());
        JSIManager.getInstance().addInterceptor(new JSIGetUserDataHb());
        JSIManager.getInstance().addInterceptor(new JSIGetUserDataOther());
        JSIManager.getInstance().addInterceptor(new JSISMGAppScheme());
        JSIManager.getInstance().addInterceptor(new JSIStartLogin());
        JSIManager.getInstance().addInterceptor(new JSImgBase64Data());
        JSIManager.getInstance().addInterceptor(new JSNativeOpenWebView());
        JSIManager.getInstance().addInterceptor(new JSSavePicture());
        JSIManager.getInstance().addInterceptor(new JSXGPushgetToken());
        JSIManager.getInstance().addInterceptor(new JSZmrz());
        JSIManager.getInstance().addInterceptor(new JSZmrzSmbs());
        JSIManager.getInstance().addInterceptor(new JSZmrzZldk());
        JSIManager.getInstance().addInterceptor(new PlayerInterceptor());
    }

    /**
     * 智能布局：点击规则与导航映射
     */
    private void initDynamic() {
        // 排在标准库的登录规则（1073741822）和企业身份规则（1073741824）之前
        DynamicClickManager.getInstance().addInterceptor(new DynamicNeedLogin(1073741821, this));
        DynamicClickManager.getInstance().addInterceptor(new DynamicNeedUserHb(1073741823));

        // Twelve navigation mappings are added in the listed order, with DynamicMappingRouter
        // last.
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingChangeRole());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingDynamicMenu());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingMoreMenus());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingOrderTax());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingDzswjWysb());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingDzswjWydj());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingDzswjWyyp());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingDzswjYhrd());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingDzswjSscj());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingScan());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingVideoLt());
        DynamicMappingManager.getInstance().addInterceptor(new DynamicMappingRouter());
    }
}
