/*
 * Handles QR codes that carry qrcode_id, areaPrefix and interfaceCode. handleAction parses the
 * code with KXUtil and fetches a token. It then opens ScanKXLoginActivity for code 0003 or runs
 * the SDK's second certification for code 0004. Its optional callback receives onError for missing
 * fields or unknown codes, and the SDK outcome for 0004; doAction passes null.
 */
package com.cn.talvonia.hebei.common.scan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.gov.velsatia.gt4.bundle.tpass.depend.core.Callback;
import cn.gov.velsatia.gt4.bundle.tpass.depend.core.CredibleAuthSDK;
import cn.gov.velsatia.gt4.bundle.tpass.depend.core.DependResult;
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.UseQrCodeSecondCertificationParam;

import com.cn.talvonia.hebei.activity.system.login.imps.ScanKXLoginActivity;
import com.cn.talvonia.hebei.common.utils.KXUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

public class ScanKXInterceptor implements IScanInterceptor {

    public ScanKXInterceptor(){

    }

    @Override
    public boolean fit(String scanString) {
        // A substring test only: a string that merely mentions all three names fits even if
        // parsing later yields empty fields, which handleAction then rejects.
        return scanString.contains("qrcode_id") && scanString.contains("areaPrefix") && scanString.contains("interfaceCode");
    }

    @Override
    public void doAction(Context context, String scanString) {
        handleAction(context, scanString, null);
    }

    /**
     * For codes 0003 and 0004 the context must be an Activity, since it is cast for the token
     * request.
     */
    public static void handleAction(Context context, String scanString, KXUtil.KXResultCallBack callBack) {
        KXUtil.KXQRCodeBean bean = KXUtil.parseQRCode(scanString);
        String qrCodeId = bean.qrcode_id;
        String areaPrefix = bean.areaPrefix;
        String interfaceCode = bean.interfaceCode;
        // Any empty field ends the flow with onError, if a callback was given.
        if (TextUtils.isEmpty(qrCodeId) || TextUtils.isEmpty(areaPrefix) || TextUtils.isEmpty(interfaceCode)) {
            if (callBack != null) callBack.onError();
            return;
        }

        switch (interfaceCode) {
            case "0003": //扫码登录
                // When the user is not logged in, a dialog is shown and the method returns without
                // calling the callback.
                if (!isLogin(context)) {
                    return;
                }
                KXUtil.getToken((Activity) context, kxToken -> {
                    ScanKXLoginActivity.start(context, kxToken, qrCodeId);
                });
                break;
            case "0004": //扫码调用合规证明
                // Unlike 0003, no login check is made before the token is requested.
                KXUtil.getToken((Activity) context, kxToken -> {
                    useQrCodeSecondCertification(context, qrCodeId, kxToken.appToken, callBack);
                });
                break;
            // Any other interface code reports onError to the callback, if there is one.
            default:

                if (callBack != null) callBack.onError();
                break;

        }
    }


    /**
     * Returns the login state and, when the user is not logged in, shows a tip dialog as a side
     * effect.
     */
    private static boolean isLogin(Context context) {
        if (!UserManager.getInstance().isLoginStatus()) {
            new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                    .setContent("扫码失败，请登录后扫码。")
                    .setConfrimText("确定")
                    .show();
            return false;
        }
        return true;
    }

    private static void useQrCodeSecondCertification(Context context, String qrcode_id, String token, final KXUtil.KXResultCallBack callBack) {
        UseQrCodeSecondCertificationParam param = new UseQrCodeSecondCertificationParam();
        param.appToken = token;
        param.qrcode_id = qrcode_id;
        // The SDK answers asynchronously; its result goes to KXUtil.handleKXResult together with
        // the caller's callback, which may be null.
        CredibleAuthSDK.getInstance().useQrCodeSecondCertification(context, param, new Callback() {
            @Override
            public void onResponse(DependResult dependResult) {
                KXUtil.handleKXResult(context, dependResult, false, callBack);
            }
        });
    }

}
