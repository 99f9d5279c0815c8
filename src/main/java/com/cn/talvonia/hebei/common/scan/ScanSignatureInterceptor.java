/*
 * Recognises signature-upload codes by the QM& marker and responds by opening
 * SignatureUploadActivity.
 */
package com.cn.talvonia.hebei.common.scan;

import android.content.Context;

import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.hebei.activity.signatureupload.imps.SignatureUploadActivity;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.orhanobut.logger.Logger;

/**
 * 扫描签名上传二维码拦截器
 */
public class ScanSignatureInterceptor implements IScanInterceptor {
    private String key = "QM&";


    public ScanSignatureInterceptor() {
    }

    @Override
    public boolean fit(String scanString) {
        Logger.i("二维码内容:" + scanString);
        // The marker may appear anywhere in the trimmed text, not only at the start.
        if (scanString.trim().contains(key)) {
            return true;
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanString) {
        // Nothing from the scanned text is passed to the activity; the marker alone selects it.
        SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(SignatureUploadActivity.class));
    }
}
