/*
 * Serves matching requests from bundled assets before the system WebView fetches them.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.app.baseframework.web.CustomWebViewClient;
import com.cn.talvonia.taxtemplatebase.webview.preload.JSPreLoadResManager;

/**
 * TaxWebView的WebViewClient：请求先经本地js lib预加载，未命中(null)时由WebView自己加载
 */
public class TaxWebViewClient extends CustomWebViewClient {

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // super is not consulted; a null result lets the WebView load the URL itself. This method
        // runs off the UI thread.
        return JSPreLoadResManager.getInstance().onAction(view.getContext(), request.getUrl().toString());
    }
}
