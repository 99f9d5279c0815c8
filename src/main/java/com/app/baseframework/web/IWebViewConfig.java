/*
 * A one-method hook that lets a host apply its own WebView settings.
 */
package com.app.baseframework.web;

import android.webkit.WebSettings;

/**
 * 系统WebView的统一设置
 */
public interface IWebViewConfig {

    void configuratWebSetting(WebSettings webSettings);
}
