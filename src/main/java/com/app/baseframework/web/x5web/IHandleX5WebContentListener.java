package com.app.baseframework.web.x5web;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页内容(标题栏、进度、等待页、按钮)变化的通知，由JS交互和WebChromeClient触发
 */
public interface IHandleX5WebContentListener {

    /**
     * @param isHidden true 显示标题栏，false 隐藏
     */
    void onChangeTitleBarHidden(boolean isHidden);

    /**
     * @param isHidden true 显示应用标题栏，false 隐藏
     */
    void onChangeBubbleHeaderHidden(boolean isHidden);

    /**
     * @param bubbleType 0 为没有标题  1为显示标题  2为显示随滚动渐变的标题
     */
    void onChangeBubbleType(int bubbleType);

    /**
     * 网页自身的标题(onReceivedTitle)
     */
    void onAutoChangeTitleContent(String title);

    /**
     * JS设置的标题
     */
    void onChangeTitleContent(String title);

    /**
     * 加载进度改变
     *
     * @param mProgressBarWeb 默认的进度条
     * @return true 默认进度条继续显示进度，false 默认进度条不处理
     */
    boolean onProgressChange(View mProgressBarWeb, WebView webView, int progress);

    void onShowWaitingView(boolean isShow);

    void onShowRightBtn(boolean isShow);

    /**
     * 更多弹框中是否加入“在浏览器中打开”和“复制链接”
     */
    boolean isAddDefaultMoreBtn();

    void onShowCloseBtn(boolean isShow);

    void onChangeMoreHeaderShow(boolean isShow);
}
