/*
 * Recognises scan-upload codes marked with SU& and opens ScanSubmitActivity, passing the text
 * after the marker as SCAN_CONTENT.
 */
package com.cn.talvonia.hebei.common.scan;

import android.content.Context;
import android.os.Bundle;

import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.hebei.activity.scansubmit.imps.ScanSubmitActivity;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.orhanobut.logger.Logger;

/**
 * 扫描上传二维码拦截器
 */
public class ScanUploadInterceptor implements IScanInterceptor {
    private String key = "SU&";

    public ScanUploadInterceptor() {
    }

    @Override
    public boolean fit(String scanString) {
        Logger.i("二维码内容:" + scanString);
        if (scanString.trim().contains(key)) {
            // Trimming applies only to this test; doAction cuts from the untrimmed string, so
            // trailing spaces stay in the value.
            return true;
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanString) {
        // Example: "SU&12345" gives "12345"; only the first SU& is cut, and any later occurrences
        // stay in the value.
        String scanValue = scanString.substring(scanString.indexOf(key) + key.length());
        Bundle bundle = new Bundle();
        bundle.putString("SCAN_CONTENT", scanValue);
        SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(ScanSubmitActivity.class).addBundle(bundle));
    }
}
