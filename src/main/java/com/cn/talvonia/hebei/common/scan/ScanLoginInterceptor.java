/*
 * Handles scan-to-login codes marked with SL&. The text after the marker is Base64 cipher text,
 * which DefaultAES decrypts into JSON. When the user is logged in, a valid result is passed to
 * ScanLoginActivity as SCAN_CONTENT; otherwise the login screen is shown. Content that cannot be
 * decrypted shows a toast and stops the flow.
 */
package com.cn.talvonia.hebei.common.scan;

import android.content.Context;
import android.os.Bundle;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;

import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.activity.system.login.imps.ScanLoginActivity;
import com.cn.talvonia.hebei.common.net.security.DefaultAES;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.orhanobut.logger.Logger;

/**
 * 扫码登录
 */
public class ScanLoginInterceptor implements IScanInterceptor {
    private String key = "SL&";

    public ScanLoginInterceptor() {
    }

    @Override
    public boolean fit(String scanString) {
        Logger.i("二维码内容:" + scanString);
        if (scanString.trim().contains(key)) {
            return true;
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanString) {
        Bundle bundle = new Bundle();
        // Takes everything after the first SL&; for example, "xSL&abc" yields "abc".
        String content = scanString.substring(scanString.indexOf(key) + key.length());
        DefaultAES aes = new DefaultAES();
        String datajson = null;
        try {
            // The key is 16 ASCII bytes, so DefaultAES uses it directly rather than generating
            // one.
            datajson = aes.decrypt(content, "0123456789ABCDEF");
            Logger.i("解密json=" + datajson);
        } catch (Exception e) {
            ToastTools.showToast("请扫描有效的二维码");
            return;
        }
        if (datajson == null) {
            ToastTools.showToast("请扫描有效的二维码");
            return;
        }
        bundle.putString("SCAN_CONTENT", datajson);

        if (UserManager.getInstance().isLoginStatus()) {
            SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(ScanLoginActivity.class).addBundle(bundle));
        } else {
            // The decrypted content in the bundle is not passed on in this branch.
            GStandardLoginUtil.showLogin(context);
        }

    }
}
