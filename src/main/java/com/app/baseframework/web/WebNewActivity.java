/*
 * Subclass of WebActivity whose loadUrl override leaves the given WebView untouched.
 */
package com.app.baseframework.web;

import android.webkit.WebView;

/**
 * 默认的网页页面（系统WebView），直接加载传入的url
 */
public class WebNewActivity extends WebActivity {

    @Override
    protected void loadUrl(WebView webView) {

    }
}
