/*
 * X5 counterpart of the system-WebView client: each request is first offered to the X5 preload
 * manager.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import com.app.baseframework.web.x5web.X5CustomWebViewClient;
import com.cn.talvonia.taxtemplatebase.webview.preload.X5JSPreLoadResManager;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * TaxX5WebView的WebViewClient：请求先经本地js lib预加载，未命中(null)时由WebView自己加载
 */
public class TaxX5WebViewClient extends X5CustomWebViewClient {

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The full URL is passed as text; a null result lets the X5 WebView load it normally.
        return X5JSPreLoadResManager.getInstance().onAction(webView.getContext(), webResourceRequest.getUrl().toString());
    }
}
