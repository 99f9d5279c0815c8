/*
 * Web screen for the Tencent X5 WebView. It installs TaxX5WebViewClient and may load the first URL
 * with headers from the intent extra "additionalHttpHeaders". It sets cache, user agent, password
 * and mixed-content settings before applying X5WebEvent's global config, and sends activity
 * results to all interceptors via X5JSIManager. The IWebViewCallBack methods forward messages to
 * the page through webUtil.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.x5web.X5WebActivity;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebView;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talvonia.bundle.scan.ScanCaptureActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 自定义WebActivity，用于处理自己的URL
 */
public class TaxX5WebView extends X5WebActivity implements IWebViewCallBack {
    public static boolean isHybirdListener = false;

    /**
     * A static, non-final value read each time configuratWebSetting runs.
     */
    public static String USERAGENT = "TalvoniaApp";

    @Override
    public void loadUrl(X5WebView webView) {
        // This sets the custom X5 client and loads nothing itself.
        webView.setWebViewClient(new TaxX5WebViewClient());
    }

    /**
     * 若传入了额外请求头，则带请求头加载URL
     */
    @Override
    public boolean loadUrl(WebView webView, String url) {
        // Returns true only when a non-empty header extra was parsed and the URL loaded with it.
        // It returns false if there are no extras, no header extra, or any exception occurs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                if(StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))){
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String body = bundle.getString("additionalHttpHeaders");
                    // The anonymous TypeToken preserves the Map<String, String> type for Gson.
                    // Malformed JSON throws and so yields false.
                    Type type = new TypeToken<Map<String, String>>(){}.getType();
                    Map<String, String> map = gson.fromJson(body,type);
                    webView.loadUrl(url,map);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public void configuratWebSetting(WebSettings webSettings) {
        super.configuratWebSetting(webSettings);
        // The X5 settings always skip the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String defUA = webSettings.getUserAgentString();
        // Appends ";TalvoniaApp" to the default agent so pages can detect the app.
        webSettings.setUserAgentString(defUA + ";" + USERAGENT);
        webSettings.setSavePassword(false);
        // The mode constant comes from android.webkit, while the call goes to the X5 settings
        // object.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The global config runs last and can override the values above.
        if (X5WebEvent.getInstance().getWebViewConfig() != null) {
            X5WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 扫码结果码（SCAN_RESULT_CODE）不交给父类处理
        if (resultCode != ScanCaptureActivity.SCAN_RESULT_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // All registered X5 interceptors are told of every result, including scan results kept
        // from the parent.
        X5JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, new SmgX5NativeToJsCallback(webUtil));
    }

    /**
     * 是否让JS生效
     *
     * @param flag
     */
    public void setWebViewJS(Boolean flag) {
        // This is ignored while webUtil is null.
        if (webUtil != null)
            webUtil.getWebView().getSettings().setJavaScriptEnabled(flag);
    }

    @Override
    public void sendToWebView(String appName, String webId, String params) {
        if (webUtil != null)
            webUtil.sendMsgToJs(appName, webId, params);
    }

    @Override
    public void sendToWebView(String appName, String webId, String params, JsErrorBean errorBean) {
        // This variant also carries an error bean. Both overloads do nothing while webUtil is
        // null.
        if (webUtil != null)
            webUtil.sendMsgToJs(appName, webId, params, errorBean);
    }

    @Override
    public boolean onProgressChange(View view, WebView webView, int i) {
        return false;
    }
}
