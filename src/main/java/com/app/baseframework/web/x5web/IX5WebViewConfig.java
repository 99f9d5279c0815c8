/*
 * Single hook that receives the X5 WebSettings object to adjust.
 */
package com.app.baseframework.web.x5web;

import com.tencent.smtt.sdk.WebSettings;

/**
 * 全局的X5内核设置
 */
public interface IX5WebViewConfig {
    void configuratWebSetting(WebSettings webSettings);
}
