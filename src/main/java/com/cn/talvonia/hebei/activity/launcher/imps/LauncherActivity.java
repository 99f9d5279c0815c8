/*
 * Splash activity that fades in its layout and, once privacy consent exists or is given, runs lazy
 * app initialisation and waits 2 s before opening MainNewActivity. The wait and the page switch go
 * through CtrlLauncherImp, which calls back openMainPage from its timer thread. The activity also
 * shows scan results that come back with the scan request code as a toast.
 */
package com.cn.talvonia.hebei.activity.launcher.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.OnAgreeCallBack;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.launcher.define.ICtrlLauncher;
import com.cn.talvonia.hebei.activity.launcher.define.IViewLauncher;
import com.cn.talvonia.hebei.activity.main.MainNewActivity;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.webview.HbTaxWebView;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;
import com.talvonia.bundle.scan.IScanResultManager;

@ActivityFinder(R.layout.activity_launcher)
public class LauncherActivity extends AppBaseActivity implements IViewLauncher {

    private ICtrlLauncher mCtrl;
    /**
     * Passed to the main page under KEY_LAUNCHER_AD; it starts as an empty string, so that extra
     * is never null.
     */
    private String clickedLauncherAdUrl = "";

    @ViewFinder(R.id.ll_launcher_page_online)
    private RelativeLayout ll_launcher_page_online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtil.getInstance().setStatusBar(this, R.color.transparent, false);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be created before nextHandler runs, because nextHandler uses mCtrl to start the
        // timer.
        mCtrl = new CtrlLauncherImp(this);
        // The fade starts before the consent check, so it plays even while the privacy dialog is
        // showing.
        startAnimation();
        // Without stored consent, nothing moves forward until the agree callback fires; if it
        // never fires, the timer is never started and the screen stays.
        if (!GStandardManager.getPrivacyPolicyState()) {
            GStandardManager.showPrivatePolicy(this, new OnAgreeCallBack() {
                @Override
                public void callBack() {
                    nextHandler();
                }
            });
        } else {
            nextHandler();
        }

    }

    private void nextHandler() {
        //开启其他初始化活动
        TemplateApplication.getInstance().lazyInit();
        //是否能够调用到 js 接口
        HbTaxWebView.isHybirdListener = true;
        // The fade takes 1000 ms and this timer takes 2000 ms, so the switch comes about 1 s after
        // the fade ends, counted from consent when the dialog was shown.
        mCtrl.iTimer(2000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码结果
        if (requestCode == IScanResultManager.SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            if (null != data) {
                String result = data.getStringExtra("SCAN_CONTENT");
                ToastTools.showToast(result);
            }
        }

    }

    @Override
    public void openMainPage() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_LAUNCHER_AD", clickedLauncherAdUrl);
        // This runs on the controller's Timer thread, so the activity switch starts off the UI
        // thread.
        openActivity(AcSwitchBean.obtain()
                .addActivity(MainNewActivity.class)
                .setCloseFront(true)
                .addBundle(bundle)
                .addRequestCode(ConstantValue.ACTIVITY_REQUEST_CODE_LAUNCHER)
        );
    }

    private void startAnimation() {
        // Alpha goes from fully transparent to fully opaque over 1000 ms.
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(1000);
        ll_launcher_page_online.startAnimation(aa);
    }

}
