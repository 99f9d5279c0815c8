package com.cn.talvonia.hebei.activity.system.newlogin.imps;

import android.app.Activity;
import android.content.Context;

import cn.com.talvonia.gstandard.activity.login.router.FaceLoginBean;
import cn.com.talvonia.gstandard.activity.login.router.FaceLoginProvider;
import cn.com.talvonia.gstandard.activity.login.router.LoginCallBack;
import cn.com.talvonia.gstandard.activity.login.router.RoleListCallBack;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRoleListCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.net.parser.bean.TgcOutLoginBean;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Face sign-in for the face login pages: the roles of a taxpayer number come from the login
 * service (through CtrlLoginNewImps), and both logins start the server's face verification
 * (SMZC_ZMRZ) with the pre-login TGC. Whatever the server answers is handed to the page.
 */
@Route(path = "/app/faceLoginProvider")
public class FaceLoginProviderImpl implements FaceLoginProvider {

    private final CtrlLoginNewImps loginRequest = new CtrlLoginNewImps();
    /** Pre-login TGC of the last role list; a personal login fetches its own. */
    private String tgc = null;
    /** Set when the page goes; the provider is kept by the router, so each call clears it. */
    private boolean destroyed = false;

    @Override
    public void init(Context context) {
        loginRequest.init(context);
    }

    @Override
    public void getRoleList(Activity activity, String nsrsbh, RoleListCallBack callBack) {
        destroyed = false;
        callBack.showLoading(true);
        loginRequest.requestLoginRoleList("enterprise", new LoginRoleListRequestBean(nsrsbh), new IStandardLoginRoleListCallback() {
            @Override
            public void requestLoginRoleListSuccess(ArrayList<StandardRoleBean> roleList) {
                if (destroyed) return;
                callBack.showLoading(false);
                callBack.onSuccess(roleList);
            }

            @Override
            public void requestLoginRoleListFailure() {
                if (!destroyed) callBack.showLoading(false);
            }

            @Override
            public void tgcCallBack(String dzswjTgc) {
                tgc = dzswjTgc;
            }

            @Override
            public void showDialog(String message) {
                if (!destroyed) callBack.showDialog(message);
            }

            @Override
            public void showDialog(String title, String message, String confirmText, Function0<Unit> confirm, String cancelText, Function0<Unit> cancel) {
                if (!destroyed) callBack.showDialog(title, message, confirmText, confirm, cancelText, cancel);
            }

            @Override
            public void showToast(String message) {
                if (!destroyed) callBack.showToast(message);
            }
        });
    }

    @Override
    public void loginCompany(Activity activity, StandardRoleBean roleBean, LoginCallBack callBack) {
        JSONObject params = new JSONObject();
        params.put("name", roleBean.getXm());
        params.put("idCard", roleBean.getSfzjhm());
        params.put("nsrsbh", roleBean.getNsrsbh());
        params.put("bdgxId", roleBean.getBdgxId());
        params.put("bsrType", roleBean.getBsrType());
        params.put("bizType", "LOGIN");
        destroyed = false;
        faceVerify(params.toJSONString(), callBack);
    }

    @Override
    public void loginPersonal(Activity activity, FaceLoginBean faceLoginBean, LoginCallBack callBack) {
        JSONObject params = new JSONObject();
        params.put("idCard", faceLoginBean.getIdentity());
        params.put("bizType", "LOGIN");
        tgc = null;
        destroyed = false;
        faceVerify(params.toJSONString(), callBack);
    }

    /** Starts the face verification with a pre-login TGC (fetched first when there is none). */
    private void faceVerify(String params, LoginCallBack callBack) {
        callBack.showLoading(true);
        if (tgc == null) {
            NetMethods.getOutLoginTgc("FACE_TGC", new AppMvpBaseModel() {
                @Override
                protected void onNetSuccess(String tag, Object response) {
                    tgc = ((TgcOutLoginBean) response).getDzswj_tgc();
                    faceVerify(params, callBack);
                }

                @Override
                protected void onNetFailure(String tag, NetException e) {
                    fail(callBack, e.getMsgInfo());
                }
            });
            return;
        }
        NetMethods.requestZmsmrzYw("SMZC_ZMRZ", "FACE_LOGIN", tgc, params, new AppMvpBaseModel() {
            @Override
            protected void onNetSuccess(String tag, Object response) {
                // The answer is a verification order for the face SDK, which this app does not
                // carry: no login comes of it.
                fail(callBack, "本机不支持刷脸核验，请使用其他方式登录。");
            }

            @Override
            protected void onNetFailure(String tag, NetException e) {
                fail(callBack, e.getMsgInfo());
            }
        });
    }

    private void fail(LoginCallBack callBack, String message) {
        if (destroyed) return;
        callBack.showLoading(false);
        callBack.showDialog(message);
        callBack.requestLoginFailure();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
