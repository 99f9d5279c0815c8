/*
 * Hosts the main screen with four tabs (home, tax, service, my) and runs start-up work from
 * initViews in a fixed order: permission requests, dynamic layout data, the notice banner, an
 * optional update check and a notification-permission prompt. Tab switch requests arrive as
 * CheckTabEvent over EventBus. While the screen is paused, they are instead sent through the
 * router as a URL whose query names match the extras onNewIntent decodes; both paths end in
 * eventCheckTab. The tax tab needs login: selectIndex opens login and sets a flag, and onResume
 * replays the switch once the user is logged in. Update prompts, the install permission and exit
 * all go through an UpdateApkHandler that is created lazily.
 */
package com.cn.talvonia.hebei.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterFuncLocation;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;
import cn.com.talvonia.gstandard.common.event.FinishLauncherEvent;
import cn.com.talvonia.gstandard.common.event.FuncLocationEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardUpdateManager;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.gstandard.common.utils.MyDynamicAllUtil;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;
import cn.com.talvonia.gstandard.fragment.homefragment.imps.StandardHomeFragment;
import cn.com.talvonia.gstandard.fragment.magicdynamic.StandardMagicDynamicServiceFragment;
import cn.com.talvonia.gstandard.fragment.magicdynamic.StandardMagicDynamicTaxFragment;
import cn.com.talvonia.gstandard.fragment.my.StandardMyFragment;
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean;
import cn.com.talvonia.update.define.IForceUpdateExitListener;
import cn.com.talvonia.update.define.IUpdateApkListener;
import cn.com.talvonia.update.imps.UpdateApkHandler;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PermissionsUtils;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.taxtemplatebase.common.base.WrapperFragmentActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.talvonia.notice.NoticeManager;
import com.talvonia.notice.bean.NoticeBean;
import com.talvonia.notice.interfaces.INoticeResultListener;
import com.talvonia.smgrouter.SMGRouterManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Subclasses decide through isStandardUpdateEnable whether checkUpdate contacts the update service
 * at start-up.
 */
public abstract class HbMainStandardActivity extends WrapperFragmentActivity implements View.OnClickListener, GStandardUpdateManager.ICheckUpdateListener,IForceUpdateExitListener {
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

    private LinearLayout linear_toggle_bar;

    private StandardHomeFragment homeFragment ; //首页
    private StandardMagicDynamicTaxFragment taxFragment;  //办税
    private StandardMagicDynamicServiceFragment serviceFragment; //服务

    private UpdateApkHandler updateApkHandler;

    /**
     * Request code for the install-packages permission request, matched in
     * onRequestPermissionsResult.
     */
    private int INSTALL_PACKAGES_REQUESTCODE = 1;
    /**
     * Request code for the unknown-sources settings screen; its result reaches onActivityResult,
     * where updateApkHandler gets it first.
     */
    private int GET_UNKNOWN_APP_SOURCES = 2;

    public static final int SCAN_TYPE_STANDARD = 0; //标准能力的扫一扫
    public static final int SCAN_TYPE_PHOTO = 1; //上传凭证的扫一扫
    public static final int SCAN_TYPE_LOGIN = 2;  //登录的扫一扫

    private static Context context;
    /**
     * Written only through the static setScanType, so one value is shared by every instance rather
     * than kept per screen.
     */
    private static int functionScanType;

    private final String DYNAMIC_FUNCTION_ID_KEY = "F_I";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanTypeMode {

    }

    public static Context getMainContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_standard);
        // Registered before initViews so this instance receives CheckTabEvent as a subscriber; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The most recently created instance, cleared when it is destroyed. getMainContext returns it.
        context = this;
        StatusBarUtil.getInstance().setStatusBar(this, R.color.transparent, false);
        initViews();
        // Posted only after initViews has built the tabs and started the start-up work.
        EventBus.getDefault().post(new FinishLauncherEvent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one and not the intent that
        // first created the activity.
        setIntent(intent);
        // Only an intent carrying "isCheckTabEvent" equal to "1" is decoded; these are the names
        // handleEventCheckTab appends to the router URL. A missing or unparsable "CheckTabEvent"
        // JSON gives null, and the intent is then ignored.
        if(intent.getStringExtra("isCheckTabEvent")!=null && TextUtils.equals(intent.getStringExtra("isCheckTabEvent"),"1")){
            CheckTabEvent checkTabEvent = JsonUtil.getClazzByGson(intent.getStringExtra("CheckTabEvent"), CheckTabEvent.class);
            if (checkTabEvent != null) {
                eventCheckTab(checkTabEvent);
            }
        }
    }

    private void initxgconfig() {
    }

    private void initViews() {
        initxgconfig();
        // initConfig creates the tab fragments before any later start-up step runs.
        initConfig();
        requestContactPermission();
        initDynamic();
        initNotice();
        checkUpdate();
        checkNotifySetting();
    }

    private void requestContactPermission() {
        String[] mPermissionList = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        // Asks for camera, storage and phone-state permissions in one batch when the activity is
        // created.
        PermissionsUtils.insertDummyContactWrapperMul(HbMainStandardActivity.this, mPermissionList);
    }


    /**
     * 检查是否有通知权限
     */
    private void checkNotifySetting() {
        NotificationManagerCompat manager=NotificationManagerCompat.from(this);//创建一个NotificationManagerCompat对象
        // Runs on every creation, so the prompt reappears each time the activity starts while
        // notifications stay disabled.
        if(manager.areNotificationsEnabled()){//打开通知权限
            Log.i("GETUI-LOG", "通知权限已经打开");
        }else {//关闭了通知权限

            Log.i("GETUI-LOG", "没有开启通知权限");

            TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(HbMainStandardActivity.this, TalvoniaAlertDialog.CONFIRM);
            dialog.setTitle("温馨提示")
                    .setConfrimText("去设置")
                    .setCancelText("取消");
            dialog.setContent("检测到您的通知权限已关闭，暂无法接收通知消息，请前往开启")
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            Log.i("GETUI-LOG", "去设置");
                            appNotificationSetting();
                        }

                        @Override
                        public void onClickNegative() {
                        }
                    })
                    .show();
        }
    }

    private void appNotificationSetting() {
        // Tries the per-app notification settings screen first, putting the package and uid under
        // both the platform extra names and the "app_package"/"app_uid" names. If starting it
        // throws, for example ActivityNotFoundException where the action is unknown, it falls back
        // to the app's details page.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void initDynamic() {
        MyDynamicAllUtil mMyDynamicAllUtil = new MyDynamicAllUtil();
        // Layout data saved on disk is cleared on every start, before local or network data is
        // loaded again.
        mMyDynamicAllUtil.clearLayoutAllDataInDisk();

        String configName = GStandardManager.INSTANCE.getDefaultDynamicDataAssetFileName();
        // The bundled asset seeds the layouts only when no "dynamic_layout_list" preference has
        // been saved yet and the asset name is non-empty.
        if (TextUtils.isEmpty(PreferencesUtil.getString("dynamic_layout_list", "")) && !TextUtils.isEmpty(configName)) {
            DynamicUtil.initDynamicLocalData(this, configName);
        }
        getDymicData();
    }


    private void getDymicData() {
        // Any exception from building or sending the request is only printed, so the screen keeps
        // whatever layout data is already loaded.
        try {
            DynamicUtil.checkViewUpdate(GStandardManager.INSTANCE.dynamicNetRequest(GStandardUserTypeUtil.INSTANCE.getCurrentDynamicTag()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化全局横幅组件
     */
    private void initNotice() {
        NoticeManager.INSTANCE.setDebugMode(false);
        // The notice endpoint is the simple base URL, the context path and the notice method path
        // joined with no separator added.
        NoticeManager.INSTANCE.setUrl(GStandardConstantValue.EnvironmUrl.getSmgSimpleBaseUrl() + GStandardConstantValue.EnvironmUrl.getSmgContextUrl() + GStandardConstantValue.EnvironmUrl.getMethodUrlNotice());
        //初始化
        NoticeManager.INSTANCE.start(this, GStandardConstantValue.ConfigPlatform.getSmgAppId(), new INoticeResultListener() {
            @Override
            public void success(NoticeBean noticeBean) {
                //横幅数据获取成功回调
            }
        });
    }

    /**
     * Set by selectIndex when the tax tab is chosen while logged out; onResume reads it after the
     * login screen returns.
     */
    private boolean isLoginToTabTax = false;  //跳转到办税Tab 若需要登录则该参数变更为true
    /**
     * Target item to open in the tax tab after login; eventCheckTab fills it only when the user is
     * not logged in.
     */
    private String loginToTabTaxTargetId = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a tax-tab event arrives while logged out, so selectIndex opens login and sets
        // the flag; the user logs in and comes back, and onResume replays the switch with the
        // saved target id. Clearing both fields afterwards makes the replay happen once.
        if (isLoginToTabTax && UserManager.getInstance().isLoginStatus()) {
            CheckTabEvent tabCheckEvent = new CheckTabEvent(DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_TAX(), loginToTabTaxTargetId);
            eventCheckTab(tabCheckEvent);
            isLoginToTabTax = false;
            loginToTabTaxTargetId = "";
        }
        // isPaused decides in handleEventCheckTab whether a tab event is handled here at once or
        // sent through the router.
        isPaused = false;
    }
    private boolean isPaused = false;
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }
    private void initConfig() {
        linear_toggle_bar = (LinearLayout) findViewById(R.id.linear_toggle_bar);

        // The home, tax and service fragments are kept in fields so onActivityResult and
        // eventCheckTab can reach them; the "my" fragment is not.
        homeFragment = new StandardHomeFragment();
        taxFragment = StandardMagicDynamicTaxFragment.Companion.newInstance("Tab_Tax","办税");
        serviceFragment = StandardMagicDynamicServiceFragment.Companion.newInstance("Tab_Service","服务");
        // Tabs are added in display order, each with its code, its label, the bar it belongs to,
        // and its selected and unselected icons.
        addFragment(FRAGMENT_HOMEPAGE_CODE, FRAGMENT_HOMEPAGE_NAME, homeFragment, linear_toggle_bar, R.drawable.tab_homepage_selected_standard, R.drawable.tab_homepage_unselected_standard);
        addFragment(FRAGMENT_TAXSERVICE_CODE, FRAGMENT_TAXSERVICE_NAME, taxFragment, linear_toggle_bar, R.drawable.tab_taxservice_selected_standard, R.drawable.tab_taxservice_unselected_standard);
        addFragment(FRAGMENT_PUBLICSERVICE_CODE, FRAGMENT_PUBLICSERVICE_NAME, serviceFragment, linear_toggle_bar, R.drawable.tab_publicservice_selected_standard, R.drawable.tab_publicservice_unselected_standard);
        addFragment(FRAGMENT_MY_CODE, FRAGMENT_MY_NAME, new StandardMyFragment(), linear_toggle_bar, R.drawable.tab_my_selected_standard, R.drawable.tab_my_unselected_standard);

        // The home tab needs no login, so this call always reaches the superclass.
        selectIndex(FRAGMENT_HOMEPAGE_CODE);
    }

    @Override
    public void selectIndex(String code) {
        // Example: code "TAXSERVICE" while logged out opens login and leaves the current tab
        // selected; any other code, or any code once logged in, is passed to the superclass.
        if (TextUtils.equals(code, FRAGMENT_TAXSERVICE_CODE) && !UserManager.getInstance().isLoginStatus()) {
            isLoginToTabTax = true;
            GStandardLoginUtil.showLogin(this);
        } else {
            super.selectIndex(code);
        }
    }


    public static void setScanType( int scanType) {
        functionScanType = scanType;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update handler is offered the result first, and a true return means it handled the
        // result. It exists only after iUpdate has run.
        if (updateApkHandler != null) {
            if (updateApkHandler.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        // Result code 102 refreshes the home fragment's dynamic layout and 10088 reruns
        // initxgconfig. Every other result, including ones without those codes, goes to the scan
        // result manager with its request code.
        if (resultCode == 102) {
            if (homeFragment != null) {
                homeFragment.updateDynamic();
            }
        } else if (resultCode == 10088) {
            //重新SDK初始化
            initxgconfig();
        } else {
            ScanResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }

    }

    /**
     * 是否更新
     */
    public abstract boolean isStandardUpdateEnable();

    private void checkUpdate() {
        // The check runs only when the subclass enables it; its result arrives in iUpdate through
        // the listener set here.
        if (isStandardUpdateEnable()) {
            GStandardUpdateManager.INSTANCE.setICheckUpdateListener(this).checkUpdate();
        }
    }


    @Override
    public void iUpdate(boolean update, boolean isForce, String updateVersion, String apkUrl, String des) {
        // Obtained on the first update callback and then reused, which is why onActivityResult,
        // iExitApp and onDestroy check it for null.
        if (updateApkHandler == null) {
            updateApkHandler = UpdateApkHandler.obtain(HbMainStandardActivity.this, getSupportFragmentManager());
        }
        // Falls back to "ETax" unless the config provides a non-empty English area name.
        String apkNameTitle = "ETax";
        if(GStandardManager.INSTANCE.getConfig() != null
                && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish())) {
            apkNameTitle = GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
        }
        updateApkHandler.setWifiAutoDownload(true)
                .setApkNameTitle(apkNameTitle)
                .setNotificationIconRes(R.mipmap.ic_launcher_hb)
                .setForceUpdateExitListener(this)
                .setUpdateDescription(des)
                .setUpdateApkListener(new IUpdateApkListener() {
                    @Override
                    public boolean iConfirmUpdate(boolean isWifiAutoDownload) {
                        // Returns true only on Android O or later when the install permission is
                        // missing; in that case a permission request has just been sent. Otherwise
                        // it returns false.
                        return checkIsAndroidO();
                    }

                    @Override
                    public boolean iCancleUpdate() {
                        //取消走更新的处理
                        return false;
                    }
                })
                .handleUpdateApk(isForce, update, updateVersion, apkUrl);
    }


    @Override
    public void iExitApp() {
        // Exit order: let the update handler stop its work, drop any pending back-press reset,
        // finish the activity, run the application's exit hook, then end the process. Exceptions
        // are printed and the exit stops wherever it failed.
        try {
            if (BaseApplication.app != null) {
                if (updateApkHandler != null) updateApkHandler.exitApp();
                mHandler.removeCallbacks(mExitRunnable);
                finish();
                BaseApplication.onExitApplication();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int pressExitNum = 0;  //连续返回2次，退出

    @Override
    public void onBackPressed() {
        // Example: the first press makes the count 1, posts a reset for 2000 ms later and shows a
        // toast. A second press inside that window makes it 2 and exits; after the window the
        // count is 0 again.
        pressExitNum++;
        if (pressExitNum >= 2) {
            iExitApp();
        } else {
            mHandler.postDelayed(mExitRunnable, 2000);
            ToastTools.showLazzToast(getResources().getString(R.string.again_press_exit));
        }
    }

    private Runnable mExitRunnable = new Runnable() {
        @Override
        public void run() {
            pressExitNum = 0;
        }
    };

    /**
     * 判断是否是Android O 或者是更高的版本
     *
     * @return
     */
    private boolean checkIsAndroidO() {
        // Before O no runtime install permission exists, so the method returns false without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //检查版本是否大于O
            if (getPackageManager().canRequestPackageInstalls()) {//有权限
                return false;
            } else {
                //没有权限，申请一下
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                        INSTALL_PACKAGES_REQUESTCODE);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // A granted permission needs no further step; a denied or empty result opens the
            // system screen for allowing installs from unknown sources for this package.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                //开启设置安装未知来源应用权限界面
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }


    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        // Cleared only when this instance is the one stored, so destroying an older instance does
        // not null out a newer one.
        if (context == this) {
            context = null;
        }
        super.onDestroy();

        // Runs after super.onDestroy; the handler exists only if an update callback arrived.
        if (updateApkHandler != null) {
            updateApkHandler.onDestroy();
        }
    }


    @Subscriber
    public void handleEventCheckTab(CheckTabEvent event) {
        // Events that arrive while the activity is finishing are dropped.
        if(isFinishing()) return;
        // While paused, the event is encoded as JSON into the main-page route URL instead of being
        // handled here. If the config has no main-page route, the event is dropped.
        if (!isPaused) {
            eventCheckTab(event);
        } else {
            String url = GStandardManager.INSTANCE.getConfig().getRouter().getMainPage();
            if (!TextUtils.isEmpty(url)) {
                url += "?isCheckTabEvent=1&CheckTabEvent=" + Uri.encode(JsonUtil.getJsonStringByGson(event));
                SMGRouterManager.Companion.getInstance().onAction(Uri.parse(url)).navigation();
            }
        }
    }

    /**
     * For the tax or service business type, the target is handed to that tab's fragment before the
     * tab is selected, so the fragment has it when it shows. Any other type selects no tab.
     */
    private void eventCheckTab(CheckTabEvent event) {
        if (TextUtils.equals(event.getBusinessType(), DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_TAX())) {
            if(taxFragment != null){
                taxFragment.setFuncLocationInitData(new FuncLocationBean(event.getBusinessType(),event.getTargetDataId()));
            }
            // While logged out, the tax selection below opens login instead. The target id is kept
            // so onResume can replay it, but only if isLoginToTabTax is also set, which happens in
            // selectIndex.
            if (!UserManager.getInstance().isLoginStatus()) {
                loginToTabTaxTargetId = event.getTargetDataId();
            }
            selectIndex("TAXSERVICE");
        } else if (TextUtils.equals(event.getBusinessType(), DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_SERVICE())) {
            if(serviceFragment != null){
                serviceFragment.setFuncLocationInitData(new FuncLocationBean(event.getBusinessType(),event.getTargetDataId()));
            }
            selectIndex("PUBLICSERVICE");
        }
        // Posted for every event, including business types that matched neither branch.
        EventBus.getDefault().post(new FuncLocationEvent(event.getBusinessType(), event.getTargetDataId()));
    }

}
