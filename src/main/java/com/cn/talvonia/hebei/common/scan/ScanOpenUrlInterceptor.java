/*
 * Opens a URL carried in a scanned JSON payload through the app router. fit accepts any text
 * containing openurl. doAction parses the JSON from the first brace and reads title, url and
 * needlogin. When needlogin is Y, a logged-out user is sent to login. For a logged-in user, the
 * session token is added as DZSWJ_TGC to URLs whose scheme and host match the configured base URL
 * before they are opened.
 */
package com.cn.talvonia.hebei.common.scan;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

import com.alibaba.fastjson.JSONObject;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.orhanobut.logger.Logger;

/**
 * 通用 方法 打开二维码中的URL 根据参数中是否需要登录判断是否需登录
 */
public class ScanOpenUrlInterceptor implements IScanInterceptor {
    private String key = "openurl";

    public ScanOpenUrlInterceptor() {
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
        String title = "";
        String url = "";
        // Without a brace there is no payload, and the scan is dropped silently.
        if (scanString.indexOf("{") < 0) {
            return;
        }
        String jsonstr = scanString.substring(scanString.indexOf("{"));


        // The text from the first brace to the end must be valid JSON for the parse to succeed.
        JSONObject object = JSONObject.parseObject(jsonstr);
        if (object.get("title") != null) {
            title = object.getString("title");
        }
        if (object.get("url") != null) {
            url = object.getString("url");
        }
        if (object.get("needlogin") != null) {
            //needlogin=Y  登录了才可以打开URL
            if (object.getString("needlogin").equals("Y")) {
                //如果登录，打开H5
                if (UserManager.getInstance().isLoginStatus()) {
                    String urlq;//前部分
                    String urlz;//后部分
                    //令牌只带给当前环境的服务器
                    if (isBaseUrlHost(url) && url.indexOf("?") > 0) {
                        urlq = url.substring(0, url.indexOf("?") + 1);
                        urlz = url.substring(url.indexOf("?") + 1);
                        url = urlq + "DZSWJ_TGC=" + UserManager.getInstance().getToken() + "&&" + urlz;
                    } else if (isBaseUrlHost(url) && url.indexOf("?") < 0 && url.indexOf("#") > 0) {
                        urlq = url.substring(0, url.indexOf("#"));
                        urlz = url.substring(url.indexOf("#"));
                        url = urlq + "?DZSWJ_TGC=" + UserManager.getInstance().getToken() + urlz;
                    }
                    // A URL with neither ? nor #, or on another host, is opened unchanged.
                    openUrl(context, title, url);
                } else {//若未登录，打开登录界面
                    //登录
                    toLogin(context, jsonstr);
                }
            } else {//needlogin 不为Y 则无需登录打开URL
                //如果不登录，直接打开
                openUrl(context, title, url);
            }
        } else {
            //如果不登录，直接打开
            openUrl(context, title, url);
        }
    }

    private void openUrl(Context context, String title, String url) {
        Logger.i("openUrl:" + url);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        GStandardRouterUtil.INSTANCE.openRouter(context, title, url, false);
    }

    private void toLogin(Context context, String json) {
        GStandardLoginUtil.showLogin(context);
    }

    /**
     * Scheme and host are compared ignoring case; a relative URL has no host or scheme and so
     * never matches.
     */
    private boolean isBaseUrlHost(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(ConstantValue.EnvironmUrl.getBaseUrl());
        String targetHost = target.getHost();
        String targetScheme = target.getScheme();
        return targetHost != null && targetScheme != null
                && targetHost.equalsIgnoreCase(base.getHost())
                && targetScheme.equalsIgnoreCase(base.getScheme());
    }
}
