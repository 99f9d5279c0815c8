/*
 * Shows the about screen: a title bar with a close button, the logo text, a version row reading
 * "V" + version name + "_BUILD_ID:" + the build id, and rows for the online tax site, a hotline,
 * update checking and the privacy policy. onClick routes each row: the site and hotline rows first
 * ask for confirmation in a dialog, the update row builds a fresh UpdateApkVersion and checks at
 * once, and the privacy row opens an online route. Loading is shown on the update tap and cleared
 * by the check listener's outcomes.
 */
package com.cn.talvonia.hebei.activity.about.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.cn.talvonia.hebei.BuildConfig;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.about.define.IViewAbout;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.net.NetMethods;
import cn.com.talvonia.gstandard.common.view.MenuItemView;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.common.updateapk.UpdateApkVersion;
import com.cn.talvonia.taxtemplatebase.common.updateapk.define.IUpdateApkVersionListener;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;

/**
 * 版本信息/检查升级类
 */
@ActivityFinder(R.layout.activity_about)
public class AboutActivity extends AppBaseActivity implements IViewAbout, View.OnClickListener {

    /**
     * Tag given to the left title button and matched in onMenuClick to close the screen.
     */
    private static final String CLOSE = "CLOSE";

    @ViewFinder(R.id.tv_about_logo)
    private TextView tv_about_logo;
    @ViewFinder(value = R.id.div_about_electax, value2 = true)
    private MenuItemView div_about_electax;
    @ViewFinder(value = R.id.div_about_tel, value2 = true)
    private MenuItemView div_about_tel;
    @ViewFinder(value = R.id.div_about_update, value2 = true)
    private MenuItemView div_about_update;
    /**
     * Rebuilt on every update-row tap by initCheckVersion.
     */
    private UpdateApkVersion updateApkVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        onShowCenterTitle(R.string.title_about);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, CLOSE);

        tv_about_logo.setText(getResources().getString(R.string.about_version_logo));
        // With BUILD_ID 60 the row reads "V<version name>_BUILD_ID:60".
        div_about_update.setRightContentText("V" + ApkUtil.getVersionName() + "_BUILD_ID:" + BuildConfig.BUILD_ID);

        // The privacy row has no field, so its click listener is set here by id.
        findViewById(R.id.div_privacy_policy).setOnClickListener(this);
    }

    /**
     * 初始化版本升级信息
     */
    private void initCheckVersion() {
        // Wires the check to the app's local APK folder, the fixed file name TalvoniaInstall.apk
        // and the download and version URLs from NetMethods.
        updateApkVersion = new UpdateApkVersion(this, ConstantValue.APK_LOCAL_PATH, "TalvoniaInstall.apk", NetMethods.APK_URL, NetMethods.APK_VERSION_URL, false);
        updateApkVersion.setICheckVersionListener(new IUpdateApkVersionListener() {
            @Override
            public void iHasNewVersion() {
                // Each outcome except iConfirmUpdate clears the loading shown in onClick; the two
                // user-facing outcomes also show a toast.
                iShowLoading(false);
            }

            @Override
            public void iNoNewVersion() {
                iShowLoading(false);
                ToastTools.showToast("当前已是最新版本");
            }

            @Override
            public void iCheckFailure(String ex) {
                iShowLoading(false);
                ToastTools.showToast("检查更新失败，请稍后再试");
            }

            @Override
            public void iConfirmUpdate() {

            }

            @Override
            public void iCancleUpdate() {
                iShowLoading(false);
            }
        });
    }

    @Override
    public void onMenuClick(String flag) {
        super.onMenuClick(flag);
        // Matches the tag set on the left title button in initView.
        if (flag.equals(CLOSE)) {//关闭
            finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.div_about_electax:
                new TalvoniaAlertDialog(AboutActivity.this, TalvoniaAlertDialog.CONFIRM).
                        setContent(getResources().getString(R.string.about_tip_visit_url)).setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        String url = "https://etax.hebei.velsatia.gov.cn/login-web/login";
                        // The URL is a fixed https address, so this check always passes and the
                        // page opens in TaxWebView with its "url" and "title" extras.
                        if (!StringUtil.isBlank(url) && url.contains("http")) {
                            bundle.putString("url", url);
                            bundle.putString("title", "河北省电子税务局");
                            intent.putExtras(bundle);
                            intent.setClass(AboutActivity.this, TaxWebView.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onClickNegative() {
                    }
                }).show();
                break;
            case R.id.div_about_tel:
                new TalvoniaAlertDialog(AboutActivity.this, TalvoniaAlertDialog.CONFIRM).
                        setContent(getResources().getString(R.string.about_tip_call_phone)).setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        // Dials whatever number the row shows on its right-hand side, so changing
                        // that text changes the number called.
                        CallPhone.call(AboutActivity.this, div_about_tel.getRightContentText());
                    }

                    @Override
                    public void onClickNegative() {
                    }
                }).show();
                break;
            case R.id.div_about_update:
                // Loading is shown before the check starts; the listener built in initCheckVersion
                // clears it.
                iShowLoading(true);
                initCheckVersion();
                // Must follow initCheckVersion, which creates updateApkVersion; before the first
                // tap the field is null.
                updateApkVersion.checkVersion(true);
                break;
            case R.id.div_privacy_policy:
                //隐私政策
                GStandardRouterUtil.INSTANCE.openRouterOnlineParams(this,
                        "隐私政策",
                        "Privacy_Policy",
                        ConstantValue.EnvironmUrl.getBaseUrl() + "/zmpt-web/zmptApp/index.html#/yszc",
                        false);
                break;
        }
    }
}
