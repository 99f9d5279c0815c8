/*
 * Hosts a web page in the X5 WebView and prepares cookies, user agent, downloads, request headers
 * and text zoom for it. onCreate reads the need-cookie flag, which also strips it from the
 * intent's url extra, reads source, builds the USER_AGENT suffix and registers for login events.
 * loadUrl relies on that state: it syncs the token cookie, clearing session cookies only when
 * source is non-empty and writing the token only when needCookie is set. It then appends the
 * user-agent suffix, sends downloads to an external app and optionally loads with JSON-supplied
 * headers. configuratWebSetting applies caching and zoom, plus an ELDER_SCALE text size taken from
 * the same url extra.
 */
package cn.com.talvonia.gstandard.activity.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.gstandard.common.utils.UrlUtil;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @desc WebX5StandardActivity X5web浏览器
 **/
@Route(path = "/common/smgwebview")
public class WebX5StandardActivity extends TaxX5WebView implements IWebViewCallBack {

    /**
     * Set in onCreate from the intent extras; a non-empty value makes syncCookie clear session
     * cookies first.
     */
    private String source;
    /**
     * True only when the launch url carried the need-cookie flag as "true"; setCookie writes no
     * cookie otherwise.
     */
    private boolean needCookie;
    public String USER_AGENT = USERAGENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // needCookie also rewrites the url extra without the flag, so anything reading that extra
        // afterwards sees the cleaned url.
        needCookie = needCookie();
        source = GStandardRouterUtil.getTurnWebSource(getIntent().getExtras());
        try {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
            StatusBarUtil.getInstance().setBaseStatusBar(this, R.color.colorPrimaryStandard, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (GStandardManager.INSTANCE.getConfig() != null
                && GStandardManager.INSTANCE.getConfig().getAppInfo() != null
                && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish())) {
            USER_AGENT += "/" + GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
        }
        EventBus.getDefault().register(this);
    }

    /**
     * 需要cookie
     */
    private boolean needCookie() {
        // Only the exact value "true" counts: such a url returns true and is stored back without
        // that parameter. "TRUE", "1", a missing url or an exception before putExtra all return
        // false and leave the extra untouched.
        try {
            String url = getIntent().getStringExtra("url");
            if (TextUtils.isEmpty(url))
                return false;
            Uri uri = Uri.parse(url);
            String need_cookie = uri.getQueryParameter(GStandardConstantValue.ConfigPlatform.Dynamic.NEED_COOKIE);
            if (TextUtils.equals("true", need_cookie)) {
                url = UrlUtil.removeUrlQueryByKey(GStandardConstantValue.ConfigPlatform.Dynamic.NEED_COOKIE, url);
                getIntent().putExtra("url", url);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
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
    public boolean loadUrl(WebView webView, String url) {// 加载网页
        onChangeMoreHeaderShow(false);
        // applyCookie gates the whole cookie step and needCookie gates the token inside setCookie,
        // so both must hold for a token cookie to be set.
        if (applyCookie()) {
            syncCookie(webView, url, this);
        }
        String oldUserAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(oldUserAgent + ";" + USER_AGENT);
        // Each download request is handed, through a chooser, to any activity that can view its
        // url; a toast is shown when no such activity exists.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(uri);
                if (it.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(it, "请选择浏览器"));
                } else {
                    ToastTools.showToast("无可用浏览器");
                }
            }
        });

        // A string-to-string JSON object such as {"A":"1"} is sent as headers and the method
        // returns true; empty or malformed input returns false without loading.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                if (StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    String json = bundle.getString("additionalHttpHeaders");
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> headers = gson.fromJson(json, type);
                    webView.loadUrl(url, headers);
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    //是否需要设置cookie
    protected boolean applyCookie() {
        // Always true here; a subclass can return false to skip syncCookie entirely.
        return true;
    }

    /**
     * Enables cookies, including third-party ones for this view, and clears session cookies only
     * when source is non-empty; setCookie then writes the token before the sync. Exceptions are
     * printed and swallowed.
     */
    private void syncCookie(WebView webView, String url, Context context) {
        try {

            CookieSyncManager.createInstance(context);
            com.tencent.smtt.sdk.CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.setAcceptCookie(true);
            if (!TextUtils.isEmpty(source)) {
                cookieManager.removeSessionCookie();//（删除sesion cookie）
            }
            setCookie(cookieManager, url);
            CookieSyncManager.getInstance().sync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected so subclasses can change which cookies are written. With needCookie set and a
     * non-empty token, DZSWJ_TGC is set for both url and the base URL; a null or empty token sets
     * nothing.
     */
    protected void setCookie(com.tencent.smtt.sdk.CookieManager cookieManager, String url) {
        if (needCookie) {
            String token = UserManager.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                cookieManager.setCookie(url,
                        "DZSWJ_TGC=" + token);
            }
            if (!TextUtils.isEmpty(token)) {
                cookieManager.setCookie(GStandardConstantValue.EnvironmUrl.getBaseUrl(),
                        "DZSWJ_TGC=" + token);
            }
        }
    }

    @Override
    public void configuratWebSetting(WebSettings webSettings) {
        super.configuratWebSetting(webSettings);
        // Pages are fetched from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存

        // mixed content as in a browser: insecure scripts are blocked
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setBuiltInZoomControls(true); //启用内置缩放装置
        // The shared X5 config runs after these defaults and may override them; password saving is
        // then forced off, and setWebScale can still overwrite its text zoom.
        if (X5WebEvent.getInstance().getWebViewConfig() != null) {
            X5WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
        webSettings.setSavePassword(false);
        setWebScale(webSettings);
    }

    /**
     * Reads ELDER_SCALE from the url extra's query and passes it to setTextZoom as an integer, so
     * "150" gives 150. A missing url or parameter leaves zoom as configured, and a non-number
     * throws NumberFormatException, which is caught and printed.
     */
    private void setWebScale(WebSettings webSettings) {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String url = bundle.getString("url");
                if (TextUtils.isEmpty(url))
                    return;
                Uri uri = Uri.parse(url);
                String elder_scale = uri.getQueryParameter("ELDER_SCALE");
                if (TextUtils.isEmpty(elder_scale))
                    return;
                webSettings.setTextZoom(Integer.parseInt(elder_scale));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
