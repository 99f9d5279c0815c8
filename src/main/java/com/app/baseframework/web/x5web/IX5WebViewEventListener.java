package com.app.baseframework.web.x5web;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页宿主Activity的加载、设置和返回事件
 */
public interface IX5WebViewEventListener {

    /**
     * 加载网址前调用(无网址时即为全部加载动作)，可在此设置WebViewClient等
     */
    void loadUrl(X5WebView webView);

    /**
     * @return true 已自行加载url，false 由默认方式加载
     */
    boolean loadUrl(WebView webView, String url);

    void configuratWebSetting(WebSettings webSetting);

    /**
     * 网页不能再后退时的返回/关闭事件
     *
     * @return true 已处理，不再关闭页面
     */
    boolean onBackEvent();

    /**
     * 网页可以后退时的返回事件
     *
     * @return true 已处理，网页不再后退
     */
    boolean onWebGoBackEvent();
}
