/*
 * Hosts a web page in the platform WebView on top of the TaxWebView base activity, adding a
 * session-token cookie, a user-agent suffix and optional extra request headers before loading.
 * onCreate builds the USER_AGENT suffix and registers for login events. loadUrl(WebView, String)
 * then syncs the cookie, appends that suffix to the view's user agent and, when the launching
 * intent carries a JSON header map, loads the page itself. The IWebViewCallBack methods forward
 * JavaScript toggling and bridge replies to webUtil when it exists, and do nothing otherwise.
 */
package cn.com.talvonia.gstandard.activity.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.bean.JsErrorBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebViewClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WebStandardActivity extends TaxWebView implements IWebViewCallBack {

    /**
     * Starts as the inherited USERAGENT and may gain a "/area" suffix in onCreate; loadUrl appends
     * whatever value it holds at that moment.
     */
    public String USER_AGENT = USERAGENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
            StatusBarUtil.getInstance().setBaseStatusBar(this, R.color.colorPrimaryStandard, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each link of the config chain is checked for null, so a missing config, app info or area
        // leaves USER_AGENT unchanged; for example USERAGENT "U" with area "Foo" becomes "U/Foo".
        if (GStandardManager.INSTANCE.getConfig() != null
                && GStandardManager.INSTANCE.getConfig().getAppInfo() != null
                && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish())) {
            USER_AGENT += "/" + GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
        }
        // Pairs with the unregister in onDestroy; while registered, a login event closes this
        // page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber
    public void handleEventLogInOut(LogInOutEvent event) {
        // Events whose isLogin() is false leave the page open.
        if (event.isLogin()) {
            finish();
        }
    }

    @Override
    protected void loadUrl(WebView webView) {// 加载网页
        // This overload only installs the web client and loads nothing itself.
        webView.setWebViewClient(new TaxWebViewClient());
    }

    @Override
    protected boolean loadUrl(WebView webView, String url) {// 加载网页
        // Cookie and user agent are set first, so a load with headers below already uses them.
        syncCookie(url, this);
        String oldUserAgent = webView.getSettings().getUserAgentString();
        // The suffix is joined with ";", so an existing "W" and USER_AGENT "U/Foo" give "W;U/Foo".
        webView.getSettings().setUserAgentString(oldUserAgent + ";" + USER_AGENT);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // additionalHttpHeaders must be a JSON object of string values; for example
                // {"A":"1"} becomes a one-entry map sent with the request, while malformed JSON
                // lands in the catch and returns false.
                if (StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String json = bundle.getString("additionalHttpHeaders");
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> headers = gson.fromJson(json, type);
                    webView.loadUrl(url, headers);
                    // Returns true only when this method loaded the page itself; every other path
                    // returns false without loading.
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Clears session cookies, then stores the user token as a DZSWJ_TGC cookie for the configured
     * base URL, and also for url when its host matches the base URL's host. Any exception is
     * printed and swallowed, which can leave cookies partly set.
     */
    public static void syncCookie(String url, Context context) {
        try {

            android.webkit.CookieSyncManager.createInstance(context);
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();//（删除sesion cookie）

            // Because hosts are compared, a url on a different host gets no token cookie of its
            // own.
            if (isSameHost(url, GStandardConstantValue.EnvironmUrl.getBaseUrl())) {
                cookieManager.setCookie(url,
                        "DZSWJ_TGC=" + UserManager.getInstance().getToken());
            }
            cookieManager.setCookie(GStandardConstantValue.EnvironmUrl.getBaseUrl(),
                    "DZSWJ_TGC=" + UserManager.getInstance().getToken());

            android.webkit.CookieSyncManager.getInstance().sync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when either string is null or url has no host; otherwise it compares the two
     * parsed hosts ignoring case, so "HOST" matches "host".
     */
    private static boolean isSameHost(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    @Override
    protected void configuratWebSetting(WebSettings webSettings) {
        super.configuratWebSetting(webSettings);
        // Pages are always fetched from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The shared WebEvent config, when present, runs after the defaults above and can override
        // them; password saving is forced off after it.
        if (WebEvent.getInstance().getWebViewConfig() != null) {
            WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
        webSettings.setSavePassword(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setWebViewJS(Boolean isJsEnabled) {
        // Calls are dropped while webUtil is null.
        if (webUtil != null) {
            webUtil.getWebView().getSettings().setJavaScriptEnabled(isJsEnabled);
        }
    }

    @Override
    public void sendToWebView(String callbackId, String type, String result) {
        if (webUtil != null) {
            webUtil.sendMsgToJs(callbackId, type, result);
        }
    }

    @Override
    public void sendToWebView(String callbackId, String type, String result, JsErrorBean jsErrorBean) {
        if (webUtil != null) {
            webUtil.sendMsgToJs(callbackId, type, result, jsErrorBean);
        }
    }
}
