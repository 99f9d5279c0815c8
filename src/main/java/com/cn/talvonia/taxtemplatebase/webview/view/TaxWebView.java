/*
 * Web screen for the standard Android WebView. It installs TaxWebViewClient and can load the first
 * URL with extra request headers taken from the launching intent. It also tunes WebView settings
 * and relays activity results to every JS interceptor through JSIManager. Native code can push
 * messages into the page through the IWebViewCallBack methods, which all act only once webUtil
 * exists.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talvonia.bundle.scan.ScanCaptureActivity;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 自定义WebActivity，用于处理自己的URL
 */
public class TaxWebView extends WebActivity implements IWebViewCallBack {
    public static boolean isHybirdListener = false;

    /**
     * A static, non-final field. A change made before configuratWebSetting runs alters the tag
     * every later screen appends.
     */
    public static String USERAGENT = "TalvoniaApp";

    @Override
    protected void loadUrl(WebView webView) {
        // This only installs the client; no page is loaded here.
        webView.setWebViewClient(new TaxWebViewClient());
    }

    /**
     * 若传入了额外请求头，则带请求头加载URL
     */
    @Override
    protected boolean loadUrl(WebView webView, String url) {
        // Returns true only after loading with headers. It returns false when there are no extras,
        // the header extra is missing or empty, or parsing or loading throws.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                if(StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))){
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String body = bundle.getString("additionalHttpHeaders");
                    // The anonymous TypeToken keeps the generic Map<String, String> type so Gson
                    // builds a string-to-string map. Example: '{"X-Token":"abc"}' sends X-Token:
                    // abc with the request.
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
    protected void configuratWebSetting(WebSettings webSettings) {
        super.configuratWebSetting(webSettings);
        // Pages are always fetched fresh rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String defUA = webSettings.getUserAgentString();
        // Appends ";TalvoniaApp", giving e.g. "Mozilla/5.0 ...;TalvoniaApp", so pages can detect the
        // app.
        webSettings.setUserAgentString(defUA + ";" + USERAGENT);
        webSettings.setSavePassword(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The app-wide config runs last, so it can override any setting made above.
        if (WebEvent.getInstance().getWebViewConfig() != null) {
            WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 扫码结果码（SCAN_RESULT_CODE）不交给父类处理
        if (resultCode != ScanCaptureActivity.SCAN_RESULT_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Every registered interceptor receives every result, scan results included. Each gets a
        // callback wrapping this screen's webUtil.
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, new SmgNativeToJsCallback(webUtil));
    }

    /**
     * 是否让JS生效
     *
     * @param flag
     */
    public void setWebViewJS(Boolean flag) {
        // This does nothing until webUtil has been created.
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
        // Same as the three-argument form, but it also passes an error bean to the page.
        if (webUtil != null)
            webUtil.sendMsgToJs(appName, webId, params, errorBean);
    }

}
