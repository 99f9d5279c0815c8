/*
 * Coordinates login between a view and the ModelLoginImps it creates. A password login takes two
 * network rounds. First, requestLogin stores the credentials and asks for an RSA public key. Then
 * getRSASuccess encrypts both credentials with that key and sends the login, and loginSuccess
 * stores the user and chooses where to navigate. A scan login first has parserExtra read the QR
 * content from the launch intent. requestScanLogin then attaches the current token, AES-encrypts
 * the JSON and sends it. Failures at any stage go to loginFailure, which shows the message and
 * hides loading.
 */
package com.cn.talvonia.hebei.activity.system.login.imps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;

import com.alibaba.fastjson.JSON;
import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.scansubmit.bean.ScanLoginBean;
import com.cn.talvonia.hebei.activity.system.login.define.ICtrlLogin;
import com.cn.talvonia.hebei.activity.system.login.define.IModelLogin;
import com.cn.talvonia.hebei.activity.system.login.define.IViewLogin;
import com.cn.talvonia.hebei.activity.system.selectcompany.imps.SelectCompanyActivity;
import com.cn.talvonia.hebei.common.event.LoginEvent;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.net.parser.bean.SSLoginParserBean;
import com.cn.talvonia.hebei.common.net.security.DefaultAES;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.security.rsa.RSASecurityUtils;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;

public class CtrlLoginImps extends SYBaseController implements ICtrlLogin {

    private IViewLogin mView;
    private IModelLogin mModel;
    /**
     * These hold the credentials from requestLogin until getRSASuccess encrypts them, once the
     * public key arrives asynchronously.
     */
    private String username = "";
    private String password = "";
    private SSLoginParserBean accountBean;
    /**
     * This stays null unless parserExtra finds a SCAN_CONTENT extra; both loginSuccess and
     * requestScanLogin branch on it.
     */
    private String qrCodeInfo;//二维码携带的信息

    public CtrlLoginImps(IViewLogin mView) {
        this.mView = mView;
        mModel = new ModelLoginImps(this);
    }


    /**
     * This method is left empty, so this controller handles no activity results.
     */
    @Override
    public void iStartParserResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void parserExtra(Intent intent) {
        // getExtras returns null for an intent without extras, so it is checked before the lookup.
        if (intent != null && intent.getExtras() != null) {
            qrCodeInfo = intent.getExtras().getString("SCAN_CONTENT");
        }
    }


    @Override
    public void requestLogin(final String loginName, final String loginPassword) {
        // The name is checked before the password, so if both are empty only the username tip
        // shows; neither case makes a network call.
        if (StringUtil.isEmpty(loginName)) {
            mView.iShowToast(R.string.tip_login_username_empty);
        } else if (StringUtil.isEmpty(loginPassword)) {
            mView.iShowToast(R.string.tip_login_password_empty);
        } else {
            // Loading stays visible until loginSuccess or loginFailure hides it.
            mView.iShowLoading(true);
            username = loginName;
            password = loginPassword;
            Logger.i(loginName);
            //获取RSA公钥
            mModel.onGetRSA();
        }
    }

    @Override
    public void loginSuccess(SSLoginParserBean account) {
        this.accountBean = account;
        // Without user info the response counts as failed: only a failure toast is shown, but
        // loading is still hidden at the end.
        if (accountBean != null && accountBean.ssoLoginInfo != null && accountBean.ssoLoginInfo.userInfo != null) {
            //保存登录的信息
            UserCommonBean tempBean = new UserCommonBean("default");
            tempBean.username = username;
            tempBean.userBean = accountBean.ssoLoginInfo.userInfo;
            tempBean.token = accountBean.dzswj_tgc;
            UserManager.getInstance().setLogin(tempBean);
            // The current company is cleared here, so a previous account's company is not kept;
            // the branches below set it again, or leave the choice to the company screen.
            UserManager.getInstance().setCurrentCompany(null);
            NetMethods.changePerson("CHANGE_PRSON",UserManager.getInstance().getToken(),null);
            //登录广播
            EventBus.getDefault().post(new LogInOutEvent(true));
            // A QR code from the launch intent takes priority: the user goes to ScanLoginActivity
            // with the same content, and the company logic below is skipped.
            if (qrCodeInfo != null) {//扫码登录
                final Bundle bundle = new Bundle();
                bundle.putString("SCAN_CONTENT", qrCodeInfo);
                mView.openActivity(AcSwitchBean.obtain()
                        .addActivity(ScanLoginActivity.class)
                        .setCloseFront(true)
                        .addBundle(bundle));
            } else {
                if (accountBean.ssoLoginInfo.nsrInfoList != null && accountBean.ssoLoginInfo.nsrInfoList.size() > 0) {
                    UserManager.getInstance().setCompanyList(accountBean.ssoLoginInfo.nsrInfoList);
                }

                // Company selection opens only when no single company is given and the user flag
                // is not "Y". Example: nsrInfo is null, swrybz is "N" and nsrInfoList has 3
                // entries, so SelectCompanyActivity opens. With an empty list, the null company is
                // stored and the screen finishes.
                if (accountBean.ssoLoginInfo.nsrInfo == null && (accountBean.ssoLoginInfo.userInfo.getSwrybz() == null || !accountBean.ssoLoginInfo.userInfo.getSwrybz().equals("Y"))) {
                    //多企业的情况，且的确是多企业的情况。就直接跳转到切换企业界面。
                    if (accountBean.ssoLoginInfo.nsrInfoList != null && accountBean.ssoLoginInfo.nsrInfoList.size() > 0) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("INTENT_TRANS_FIRST", "INTENT_TRANS_FIRST");
                        mView.openActivity(AcSwitchBean.obtain()
                                .addActivity(SelectCompanyActivity.class)
                                .setCloseFront(true)
                                .addBundle(bundle));
                    } else {
                        UserManager.getInstance().setCurrentCompany(accountBean.ssoLoginInfo.nsrInfo);
                        EventBus.getDefault().post(new LoginEvent());
                        ToastTools.showToast("登录成功");
                        mView.finishActivity(AcFinishBean.obtain());
                    }

                } else {//单企业的情况和是自然人的情况。
                    // This branch runs when nsrInfo is present or swrybz is "Y"; nsrInfo is stored
                    // as the current company as it is.
                    UserManager.getInstance().setCurrentCompany(accountBean.ssoLoginInfo.nsrInfo);
                    ToastTools.showToast("登录成功");
                    EventBus.getDefault().post(new LoginEvent());
                    mView.finishActivity(AcFinishBean.obtain());
                }

            }
        } else {
            ToastTools.showToast("登录失败");
        }
        // This runs after every branch, including navigation away and the failure toast.
        mView.iShowLoading(false);
    }

    @Override
    public void loginFailure(String id) {
        // id can be null, because ModelLoginImps passes null for an empty login result; it is
        // handed to the toast unchanged.
        mView.iShowToast(id);
        mView.iShowLoading(false);
    }

    @Override
    public void requestScanLogin() {
        ScanLoginBean scanLoginBean = null;
        try {
            // A parse exception leaves scanLoginBean null, so the failure toast below shows and no
            // request is sent.
            scanLoginBean = (ScanLoginBean) JsonUtil.getClazzByGson(qrCodeInfo, ScanLoginBean.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (scanLoginBean == null) {
            ToastTools.showToast("扫码登录失败");
            return;
        }
        // This replaces the session id in the parsed QR content with the current token before the
        // bean is serialised to JSON and encrypted to hex.
        scanLoginBean.setAppSessionId(UserManager.getInstance().getToken());
        String json = JSON.toJSONString(scanLoginBean);
        json = new DefaultAES().encryptHex(json.toString(), "0123456789ABCDEF");
        Logger.json(json);
        mModel.onScanLogin(json);
    }

    @Override
    public void getRSASuccess(String pk) {
        try {
            // The username and password are each encrypted separately with the same key. An
            // encryption exception is reported as an ordinary login failure, so loading is still
            // hidden.
            mModel.onLogin(RSASecurityUtils.encryptByPublicKey(username, pk), RSASecurityUtils.encryptByPublicKey(password, pk));
        } catch (Exception e) {
            e.printStackTrace();
            loginFailure("登录失败");
        }
    }

    @Override
    public void scanLoginSuccess(String message) {
        // The server's message is shown as the toast before the screen is finished.
        ToastTools.showToast(message);
        mView.finishActivity(AcFinishBean.obtain());
    }
}
