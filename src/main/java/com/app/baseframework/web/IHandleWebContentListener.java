package com.app.baseframework.web;

import android.view.View;
import android.webkit.WebView;

/**
 * 网页内容变化回调（系统WebView），由JavaScriptInterface及CustomWebChromeClient调用
 */
public interface IHandleWebContentListener {

    /**
     * 标题栏显示隐藏，true显示，false隐藏
     */
    void onChangeTitleBarHidden(boolean isHidden);

    /**
     * 气泡标题栏显示隐藏，true显示，false隐藏
     */
    void onChangeBubbleHeaderHidden(boolean isHidden);

    /**
     * 0 为没有标题  1为显示标题  2为显示随滚动渐变的标题
     */
    void onChangeBubbleType(int bubbleType);

    /**
     * 网页标题自动填充
     */
    void onAutoChangeTitleContent(String title);

    /**
     * 设置标题内容
     */
    void onChangeTitleContent(String title);

    /**
     * 网页加载进度变化
     */
    boolean onProgressChange(View progressView, WebView webView, int progress);

    /**
     * 等待页显示隐藏
     */
    void onShowWaitingView(boolean isShow);

    /**
     * 右边按钮显示隐藏
     */
    void onShowRightBtn(boolean isShow);

    /**
     * 更多弹框中是否添加默认选项（浏览器中打开、复制链接）
     */
    boolean isAddDefaultMoreBtn();

    /**
     * 关闭按钮显示隐藏
     */
    void onShowCloseBtn(boolean isShow);

    /**
     * 更多按钮显示隐藏
     */
    void onChangeMoreHeaderShow(boolean isShow);
}
