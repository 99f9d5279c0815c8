package com.app.baseframework.web;

import android.view.View;
import android.webkit.WebView;

/**
 * 网页错误监听（系统WebView）
 */
public interface IWebReceivedError {

    /**
     * @param view          出错的WebView
     * @param reloadListener 点击后重新加载网页
     * @return 自定义的错误页，返回null时不显示错误页
     */
    View onError(WebView view, View.OnClickListener reloadListener);
}
