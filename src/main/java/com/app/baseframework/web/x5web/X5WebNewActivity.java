/*
 * X5WebActivity subclass whose loadUrl override leaves the given X5WebView untouched.
 */
package com.app.baseframework.web.x5web;

/**
 * 默认的X5网页
 */
public class X5WebNewActivity extends X5WebActivity {

    @Override
    public void loadUrl(X5WebView webView) {
    }
}
