package com.app.baseframework.web.x5web;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * 全局的网页加载进度监听
 */
public interface IX5ProgressChangeListener {

    /**
     * @param progressView 默认的进度条
     * @return true 默认进度条继续显示进度，false 默认进度条不处理
     */
    boolean onProgressChange(View progressView, WebView webView, int progress);
}
