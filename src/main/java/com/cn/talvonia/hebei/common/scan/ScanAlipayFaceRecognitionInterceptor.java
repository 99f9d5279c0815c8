/*
 * Handles scanned codes that contain a fixed marker by opening ZmrzActivity with the text after
 * the marker, Base64-decoded, under the key SCAN_CONTENT. fit decides whether this interceptor
 * applies to a scan result, and doAction depends on the marker being present, as fit checked.
 */
package com.cn.talvonia.hebei.common.scan;

import android.content.Context;
import android.os.Bundle;

import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.hebei.activity.zmrz.imps.ZmrzActivity;
import com.app.baseframework.util.crypt.Base64;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.orhanobut.logger.Logger;

/**
 * 支付宝扫二维码拦截器
 */
public class ScanAlipayFaceRecognitionInterceptor implements IScanInterceptor {

    private String key = "ZMCert&";

    @Override
    public boolean fit(String result) {
        Logger.i("二维码内容:" + result);
        // The result is trimmed before the check, but doAction works on the untrimmed string.
        if (result.trim().contains(key)) {
            return true;
        }
        return false;
    }

    @Override
    public void doAction(Context context, String result) {
        // Keeps everything after the first occurrence of the marker; for example "xZMCert&abc"
        // yields "abc".
        String base64Content = result.substring(result.indexOf(key) + key.length(), result.length());
        Bundle bundle = new Bundle();
        // new String(bytes) decodes the bytes with the platform default charset.
        String content = new String(Base64.decode(base64Content));
        Logger.i("二维码内容 base64:" + content);
        bundle.putString("SCAN_CONTENT", content);
        AcSwitchBean bean = AcSwitchBean.obtain(context).addActivity(ZmrzActivity.class).addBundle(bundle);
        SwitchController.switchActivity(bean);
    }
}
