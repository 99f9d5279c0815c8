/*
 * Main screen base class that hosts four bottom tabs: home, tax service, public service and my. On
 * creation it also sets up dynamic layout data, notices and the app update check. Tab-switch
 * requests arrive as CheckTabEvent through EventBus, or as a serialized event in a new intent, and
 * both paths reach eventCheckTab. While the activity is paused, an event is written into the
 * router main-page URI rather than applied directly. If opening the tax tab requires login,
 * selectIndex shows the login screen and records a pending switch, which onResume replays once the
 * user is logged in.
 */
package cn.com.talvonia.gstandard.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterFuncLocation;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;
import cn.com.talvonia.gstandard.common.event.FinishLauncherEvent;
import cn.com.talvonia.gstandard.common.event.FuncLocationEvent;
import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.AppExitUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardUpdateManager;
import cn.com.talvonia.gstandard.common.utils.MyDynamicAllUtil;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;
import cn.com.talvonia.gstandard.fragment.homefragment.imps.StandardHomeFragment;
import cn.com.talvonia.gstandard.fragment.magicdynamic.StandardMagicDynamicServiceFragment;
import cn.com.talvonia.gstandard.fragment.magicdynamic.StandardMagicDynamicTaxFragment;
import cn.com.talvonia.gstandard.fragment.my.StandardMyFragment;
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;
import cn.com.talvonia.update.define.IForceUpdateExitListener;
import cn.com.talvonia.update.imps.UpdateApkHandler;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.base.WrapperFragmentActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.notice.NoticeManager;
import com.talvonia.notice.bean.NoticeBean;
import com.talvonia.notice.interfaces.INoticeResultListener;
import com.talvonia.smgrouter.SMGRouterManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @desc main activity
 */
public abstract class MainStandardActivity extends WrapperFragmentActivity implements View.OnClickListener, GStandardUpdateManager.ICheckUpdateListener, IForceUpdateExitListener {

    public static final String FRAGMENT_HOMEPAGE_CODE = "HOMEPAGE";
    public static final String FRAGMENT_HOMEPAGE_NAME = "首页";
    public static final String FRAGMENT_TAXSERVICE_CODE = "TAXSERVICE";
    public static final String FRAGMENT_TAXSERVICE_NAME = "办税";
    public static final String FRAGMENT_PUBLICSERVICE_CODE = "PUBLICSERVICE";
    public static final String FRAGMENT_PUBLICSERVICE_NAME = "服务";
    public static final String FRAGMENT_TAXQUERY_CODE = "TAXQUERY";
    public static final String FRAGMENT_TAXQUERY_NAME = "公众查询";
    public static final String FRAGMENT_MY_CODE = "PUBLICMY";
    public static final String FRAGMENT_MY_NAME = "我的";
    private int INSTALL_PACKAGES_REQUESTCODE = 1;
    private int GET_UNKNOWN_APP_SOURCES = 2;
    private static int functionScanType;

    public static final int SCAN_TYPE_STANDARD = 0;     //快速标准版扫描
    public static final int SCAN_TYPE_PHOTO = 1;        //扫描转图片
    public static final int SCAN_TYPE_LOGIN = 2;        //扫描登录

    /**
     * 标准扫描功能模式定义
     */
    @IntDef({SCAN_TYPE_STANDARD, SCAN_TYPE_PHOTO, SCAN_TYPE_LOGIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanTypeMode {
    }

    /**
     * Holds this activity; it is used as the context for analytics events.
     */
    private Context context;

    private LinearLayout linear_toggle_bar;
    private StandardHomeFragment homeFragment;
    private StandardMagicDynamicTaxFragment taxFragment;
    private StandardMagicDynamicServiceFragment serviceFragment;
    private UpdateApkHandler updateApkHandler;

    private final String DYNAMIC_FUNCTION_ID_KEY = "F_I";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView so that fragments restored from saved state are removed,
        // and the tab fragments created in initConfig are the only ones attached.
        removeLastSaveFragment();
        setContentView(R.layout.activity_main_standard);
        // The activity is registered before initViews and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        StatusBarUtil.getInstance().setStatusBar(this, R.color.transparent, false);
        initViews();
        EventBus.getDefault().post(new FinishLauncherEvent());//发送关闭启动页事件
    }

    /**
     * 清除之前保存下来的Fragment
     */
    private void removeLastSaveFragment() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Nothing to remove on a fresh start.
        if (null == fragments || fragments.isEmpty()) return;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            ft.remove(f);
        }
        // The commit is synchronous, so the removals finish before initConfig adds the new tabs.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one.
        setIntent(intent);
        // The keys isCheckTabEvent and CheckTabEvent are the same ones handleEventCheckTab writes
        // into the router URI while the activity is paused.
        if (null != intent.getStringExtra("isCheckTabEvent") &&
                TextUtils.equals(intent.getStringExtra("isCheckTabEvent"), "1")) {
            CheckTabEvent checkEvent = (CheckTabEvent) JsonUtil.getClazzByGson(intent.getStringExtra("CheckTabEvent"),
                    CheckTabEvent.class);
            // JSON that does not parse into an event is ignored.
            if (checkEvent != null) {
                eventCheckTab(checkEvent);
            }
        }
    }

    private void initViews() {
        // The tabs are built first, then dynamic data is loaded, notices start, and the update
        // check runs.
        initConfig();
        initDynamic();
        initNotice();
        checkUpdate();
    }

    private void initDynamic() {
        MyDynamicAllUtil dynamicAllUtil = new MyDynamicAllUtil();
        // Stored layout data is cleared first. The asset is loaded only when the LayoutKey
        // preference is empty and an asset file name is configured.
        dynamicAllUtil.clearLayoutAllDataInDisk();
        String assetFileName = GStandardManager.INSTANCE.getDefaultDynamicDataAssetFileName();
        if (TextUtils.isEmpty(PreferencesUtil.getString(DynamicUtil.LayoutKey, ""))
                && !TextUtils.isEmpty(assetFileName)) {
            DynamicUtil.initDynamicLocalData(this, assetFileName);
        }
        getDymicData();
    }

    private void getDymicData() {
        try {
            // Any exception is printed and swallowed, so a failed view update does not stop
            // onCreate.
            GStandardManager.INSTANCE.checkViewUpdate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知
     */
    private void initNotice() {
        NoticeManager.INSTANCE.setDebugMode(false);
        NoticeManager.INSTANCE.setUrl(GStandardConstantValue.EnvironmUrl.getSmgSimpleBaseUrl()
                + GStandardConstantValue.EnvironmUrl.getSmgContextUrl()
                + GStandardConstantValue.EnvironmUrl.getMethodUrlNotice());
        NoticeManager.INSTANCE.start(this, GStandardConstantValue.ConfigPlatform.getSmgAppId(), new INoticeResultListener() {
            @Override
            public void success(NoticeBean noticeBean) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This replays a tax-tab switch that was blocked by login. Once the login screen returns
        // with the user logged in, the tab opens with the saved target, and both fields are reset
        // so it happens only once.
        if (isLoginToTabTax && UserManager.getInstance().isLoginStatus()) {
            CheckTabEvent checkEvent = new CheckTabEvent(DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_TAX(), loginToTabTaxTargetId);
            eventCheckTab(checkEvent);
            isLoginToTabTax = false;
            loginToTabTaxTargetId = "";
        }
        // handleEventCheckTab reads this flag to choose between a direct switch and the router
        // path.
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    private void initConfig() {
        linear_toggle_bar = findViewById(R.id.linear_toggle_bar);
        homeFragment = new StandardHomeFragment();
        taxFragment = StandardMagicDynamicTaxFragment
                .Companion.newInstance(GStandardConstantValue.DATAID_TAX, "办税");
        serviceFragment = StandardMagicDynamicServiceFragment.Companion.newInstance(GStandardConstantValue.DATAID_SERVICE, "服务");
        // Each tab is registered with its code, title, fragment, the toggle bar, and its selected
        // and unselected icons.
        addFragment(FRAGMENT_HOMEPAGE_CODE, FRAGMENT_HOMEPAGE_NAME, homeFragment, linear_toggle_bar, R.drawable.tab_homepage_selected_standard, R.drawable.tab_homepage_unselected_standard);
        addFragment(FRAGMENT_TAXSERVICE_CODE, FRAGMENT_TAXSERVICE_NAME, taxFragment, linear_toggle_bar, R.drawable.tab_taxservice_selected_standard, R.drawable.tab_taxservice_unselected_standard);
        addFragment(FRAGMENT_PUBLICSERVICE_CODE, FRAGMENT_PUBLICSERVICE_NAME, serviceFragment, linear_toggle_bar, R.drawable.tab_publicservice_selected_standard, R.drawable.tab_publicservice_unselected_standard);
        addFragment(FRAGMENT_MY_CODE, FRAGMENT_MY_NAME, new StandardMyFragment(), linear_toggle_bar, R.drawable.tab_my_selected_standard, R.drawable.tab_my_unselected_standard);
        // This goes through the overridden selectIndex, so the home analytics event is also logged
        // at startup.
        selectIndex(FRAGMENT_HOMEPAGE_CODE);
    }

    /**
     * 是否登录跳转标识
     */
    private boolean isLoginToTabTax = false;
    private String loginToTabTaxTargetId = "";

    /**
     * 切换tab
     *
     * @param code
     */
    @Override
    public void selectIndex(String code) {
        // When config requires login for tax and the user is logged out, the pending flag is set,
        // login is shown, and the method returns. No analytics event is logged and the tab does
        // not change.
        if (GStandardManager.INSTANCE.getTaxServiceNeedLogin() &&
                TextUtils.equals(code, FRAGMENT_TAXSERVICE_CODE) &&
                !UserManager.getInstance().isLoginStatus()) {
            isLoginToTabTax = true;
            GStandardLoginUtil.showLogin(this);
            return;
        }
        switch (code) {
            case FRAGMENT_HOMEPAGE_CODE:
                SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_click_tab_home");
                break;
            case FRAGMENT_TAXSERVICE_CODE:
                SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_click_tab_tax");
                break;
            case FRAGMENT_PUBLICSERVICE_CODE:
                SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_click_tab_service");
                break;
            case FRAGMENT_MY_CODE:
                SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_click_tab_me");
                break;
            default:
                break;
        }
        // The actual tab switch is done by the superclass, after the analytics event is logged.
        super.selectIndex(code);
    }

    public static void setScanType(int type) {
        functionScanType = type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update handler gets the result first. Only results it does not take are handled
        // here: a finished layout edit refreshes the home layout and all others go to the scan
        // handler.
        if (null == updateApkHandler || !updateApkHandler.onActivityResult(requestCode, resultCode, data)) {
            if(resultCode == DynamicPageEditActivity.DYNAMIC_KEY_EDIT_FINISH){
                //更新首页动态布局
                if(null != homeFragment){
                    homeFragment.updateDynamic();
                }
            }else{
                ScanResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    private void checkUpdate() {
        //处理应用升级
        if (isStandardUpdateEnable()) {
            // The listener is set before the check, so the iUpdate callback reaches this activity.
            GStandardUpdateManager.INSTANCE.setICheckUpdateListener(this).checkUpdate();
        }
    }

    @Override
    public void iUpdate(boolean update, boolean forceUpdate, String updateVersion, String
            apkUrl, String des) {
        // A new handler is obtained on each callback and kept in a field, so onActivityResult,
        // iExitApp and onDestroy can reach it.
        updateApkHandler = UpdateApkHandler.obtain(this, getSupportFragmentManager());
        // The default title is "ETax", replaced by the config's area English name when one is
        // present.
        String apkNameTitle = "ETax";
        if ((GStandardManager.INSTANCE.getConfig() != null) && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish())) {
            apkNameTitle = GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
        }
        updateApkHandler.setApkNameTitle(apkNameTitle)
                .setNotificationIconRes(R.mipmap.ic_launcher)
                .setWifiAutoDownload(false)
                .setCheckUpdateAuto(false)
                .setForceUpdateExitListener(this)
                .setUpdateDescription(des)
                .handleUpdateApk(forceUpdate, update, updateVersion, apkUrl);
    }

    @Override
    public void iExitApp() {
        try {
            if (null != BaseApplication.app) {
                if (null != updateApkHandler) {
                    updateApkHandler.exitApp();
                }
                // The pending back-press reset is dropped before exiting.
                mHandler.removeCallbacks(mExitRunnable);
                AppExitUtil.exit(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int pressExitNum = 0;

    @Override
    public void onBackPressed() {
        // This is double-press to exit. For example, a first press at 0s makes the count 1, shows
        // a toast and schedules a reset at 2s. A second press at 1.5s makes it 2 and exits. A
        // second press at 2.5s finds the count reset to 0, so it only reaches 1 again.
        pressExitNum++;
        if (pressExitNum >= 2) {
            iExitApp();
        } else {
            mHandler.postDelayed(mExitRunnable, 2 * 1000L);
            ToastTools.showLazzToast(getResources().getString(R.string.again_press_exit));
        }
    }

    private Runnable mExitRunnable = new Runnable() {
        @Override
        public void run() {
            pressExitNum = 0;
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, so no events are delivered during
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (null != updateApkHandler) {
            updateApkHandler.onDestroy();
        }
    }

    /**
     * 标记activity状态
     */
    private boolean isPaused = false;

    /**
     * 事件处理
     */
    @Subscriber
    public void handleEventCheckTab(CheckTabEvent bean) {
        // Events are ignored once the activity is finishing.
        if (this.isFinishing()) return;
        //如果APP已处于后台状态，通过路由的方式发出事件
        if (!isPaused) {
            eventCheckTab(bean);
        } else {
            // While paused, the event is written as JSON, URL-encoded and appended to the
            // main-page route, then navigated to. If the route is empty, the event is dropped.
            String routerMainPage = GStandardManager.INSTANCE.getConfig().getRouter().getMainPage();
            if (!TextUtils.isEmpty(routerMainPage)) {
                routerMainPage = routerMainPage + "?isCheckTabEvent=1&CheckTabEvent=" + Uri.encode(JsonUtil.getJsonStringByGson(bean));
                SMGRouterManager.Companion.getInstance().onAction(Uri.parse(routerMainPage)).navigation();
            }
        }
    }

    private void eventCheckTab(CheckTabEvent bean) {
        // For tax, the target is stored in taxFragment before the tab is selected. If the user is
        // logged out, the target id is also saved so the onResume replay can use it when
        // selectIndex shows login instead.
        if (TextUtils.equals(bean.getBusinessType(), DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_TAX())) {
            //如果是办税，将策略数据保存至办税界面，选中tab跳转
            if (null != taxFragment) {
                taxFragment.setFuncLocationInitData(new FuncLocationBean(bean.getBusinessType(),
                        bean.getTargetDataId()));
            }
            //如果未登录，登录后再次通知跳转
            if (!UserManager.getInstance().isLoginStatus()) {
                loginToTabTaxTargetId = bean.getTargetDataId();
            }
            selectIndex(MainStandardActivity.FRAGMENT_TAXSERVICE_CODE);
        } else if (TextUtils.equals(bean.getBusinessType(), DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_SERVICE())) {
            //如果是服务
            if (null != serviceFragment) {
                serviceFragment.setFuncLocationInitData(new FuncLocationBean(bean.getBusinessType(),
                        bean.getTargetDataId()));
            }
            selectIndex(MainStandardActivity.FRAGMENT_PUBLICSERVICE_CODE);
        }
        // This is posted for every event, including business types that match neither branch and
        // select no tab.
        EventBus.getDefault().post(new FuncLocationEvent(bean.getBusinessType(), bean.getTargetDataId()));
    }

    /**
     * token过期
     *
     * @param bean
     */
    @Subscriber
    public void handleTokenExpireEvent(TokenExpireEvent bean) {
        // Any token expiry shows the login screen from this activity.
        GStandardLoginUtil.showLogin(this);
    }

    /**
     * Subclasses decide whether checkUpdate starts the update check.
     */
    public abstract boolean isStandardUpdateEnable();
}
