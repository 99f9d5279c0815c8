/*
 * Recognises codes marked with ZLDKZFBCert& and opens a route on the configured base URL, passing
 * the remainder as its paras parameter.
 */
package com.cn.talvonia.hebei.common.scan;

import android.content.Context;

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

import com.app.baseframework.util.crypt.Base64;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.orhanobut.logger.Logger;

/**
 * 质量贷款二维码
 */
public class ScanZldkZMCertInterceptor implements IScanInterceptor {
    private String key = "ZLDKZFBCert&";

    private String title = "";
    private boolean closeFront = true;

    public ScanZldkZMCertInterceptor() {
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
        // Example: "ZLDKZFBCert&abc" gives "abc".
        String scanValue = scanString.substring(scanString.indexOf(key) + key.length());
        // The value is decoded only for the log line; the URL receives the still-encoded value.
        String json = new String(Base64.decode(scanValue));
        Logger.i("二维码内容 base64:" + json);
        // The query sits before the fragment, so paras is part of the request URL rather than of
        // the fragment.
        String url = ConstantValue.EnvironmUrl.getBaseUrl() + "?paras=" + scanValue + "#/zldk/ccb/rzdh/rzdh-info";

        GStandardRouterUtil.INSTANCE.openRouter(context, null, url, false);
    }
}
