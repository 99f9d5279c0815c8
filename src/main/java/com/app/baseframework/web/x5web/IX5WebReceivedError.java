package com.app.baseframework.web.x5web;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页加载失败时的错误页
 */
public interface IX5WebReceivedError {

    /**
     * @param reloadListener 点击后重新加载网页
     * @return 自定义的错误页，null 则不显示
     */
    View onError(WebView webView, View.OnClickListener reloadListener);
}
