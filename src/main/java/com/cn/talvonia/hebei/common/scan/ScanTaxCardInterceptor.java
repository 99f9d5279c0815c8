/*
 * Recognises tax inspection certificate codes by the PKID= marker and opens the scanned text as a
 * page in TaxWebView under a fixed title.
 */
package com.cn.talvonia.hebei.common.scan;

import android.content.Context;
import android.os.Bundle;

import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.orhanobut.logger.Logger;

/**
 * 税务检查证二维码拦截器
 */
public class ScanTaxCardInterceptor implements IScanInterceptor {
    private String key = "PKID=";

    public ScanTaxCardInterceptor() {
    }

    @Override
    public boolean fit(String scanString) {
        Logger.i("二维码内容:" + scanString);
        // Matches PKID= anywhere in the trimmed string, for example inside a query string.
        if (scanString.trim().contains(key)) {
            return true;
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanString) {
        Bundle bundle = new Bundle();
        // The whole scanned string, untrimmed, is used as the URL, so the code must hold a full
        // address that the web view can load.
        bundle.putString("url", scanString);
        bundle.putString("title", "税务检查证查验");
        SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(TaxWebView.class).addBundle(bundle));
    }
}
