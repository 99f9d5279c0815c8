/*
 * WebView client that routes navigation by URL: payment-scheme links and .apk files go to the
 * system as ACTION_VIEW intents, other non-http links are blocked, and http(s) pages load in the
 * view. Both shouldOverrideUrlLoading overloads follow one path, with the request form reducing to
 * its URL string. Resource requests go to X5JSPreLoadResManager first. SSL errors cancel the load.
 * When the hybrid flag is set, page completion may inject a debugging console script instead of
 * running the base handler.
 */
package com.cn.talvonia.hebei.common.webview.view;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;

import com.app.baseframework.util.LogUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.x5web.X5CustomWebViewClient;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.webview.HbTaxWebView;
import com.cn.talvonia.taxtemplatebase.webview.preload.X5JSPreLoadResManager;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public class HbTaxWebViewClient extends X5CustomWebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.i(url);
        // Each branch below returns true, so the view never loads these URLs itself, whether or
        // not an app accepted the intent.
        if (url.startsWith("dcep:")) {
            try {
                // This branch starts from the view's context, while the others use the application
                // instance; FLAG_ACTIVITY_NEW_TASK is what permits starting an activity from a
                // non-activity context. When no app handles the intent, the exception is caught
                // and an install prompt is shown.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                e.printStackTrace();
                ToastTools.showToast("未检测到数字人民币客户端，请安装后重试");
            }
            return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                TemplateApplication.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                e.printStackTrace();
                ToastTools.showToast("未检测到支付宝客户端，请安装后重试");
            }
            return true;
        } else if (url.startsWith("weixin://wap/pay?")) {//微信付款
            try {
                TemplateApplication.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                e.printStackTrace();
                ToastTools.showToast("未检测到微信客户端，请安装后重试");
            }
            return true;
        } else if (url.endsWith(".apk") || url.endsWith(".APK")) {
            try {
                TemplateApplication.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }else{
            // 非http(s)地址拦截，http(s)地址交由WebView加载
            return !url.startsWith("http") && ! url.startsWith("https");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        // Delegating means both callback forms apply identical routing rules.
        return shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling means a page with a certificate error never loads, and no prompt is shown to
        // the user.
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // When the flag is set the base onPageFinished is skipped entirely, and the console is
        // injected only if X5WebEvent also has it switched on.
        if (HbTaxWebView.isHybirdListener) {
            if (X5WebEvent.getInstance().isOpenVConsole()) {
                String js = "var newscript = document.createElement(\"script\");";
                js += "newscript.src=\"https://cdn.bootcss.com/vConsole/3.3.4/vconsole.min.js\";";
                js += "document.body.appendChild(newscript);";
                js += "newscript.onload=function(){var vConsole = new VConsole();};";
                // The script only appends a script tag, so the callback fires as soon as that
                // evaluation returns, before the remote script has loaded; the log line does not
                // show that the console started.
                webView.evaluateJavascript(js, new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String s) {
                        LogUtil.i("WebView", "injection of VConsole succeeded");
                    }
                });
            }
        } else {
            super.onPageFinished(webView, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Each request is passed to the preload manager with its URL; under the WebView
        // convention, a null response lets the view fetch the resource itself.
        return X5JSPreLoadResManager.getInstance().onAction(webView.getContext(), webResourceRequest.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        // This string-only form does not go through the preload manager.
        return super.shouldInterceptRequest(webView, s);
    }
}
