/*
 * Holds one shared set of settings and listeners for the system WebView that every caller reaches
 * through getInstance. Callers set listeners and flags here, and web code reads them when it
 * builds or uses a page. For example, WebFragment reads the title-bar and waiting-view listeners,
 * isShowRightBtn, the WebView config, and isJSEnabledTag in onStop. Nothing here is synchronized,
 * so values are simply whatever was last set.
 */
package com.app.baseframework.web;

import android.app.Activity;

import com.app.baseframework.web.interfaces.ICallJsCallBack;

import java.util.HashMap;

/**
 * 系统WebView的全局监听及设置（与X5WebEvent对应）
 */
public class WebEvent {
    private IWebTitleBarDisplayListener titleBarDisplayListener;//网页标题栏事件通知
    private IHandleRequestTypeListener handleRequestTypeListener;//网页请求结果回调
    private IWattingViewDisplayListener wattingViewDisplayListener;//网页等待页事件通知
    private IWebReceivedError iWebReceivedError; //网页错误监听
    /**
     * Read by WebFragment.setTitleBar, which hides right_bar_btn when this is false.
     */
    private boolean isShowRightBtn = true;//默认显示右边按钮
    /**
     * WebFragment.onStop reads this to decide whether JavaScript stays enabled while the page is
     * stopped.
     */
    private boolean isJSEnabledTag = true;//是否可以调用JS内的方法
    private boolean isOpenVConsole = false;//是否开启调试工具
    private IWebViewConfig webViewConfig;//设置WebView设置
    private Class<? extends Activity> webClass;//自定义网页
    private HashMap<String, ICallJsCallBack> jsCallBackHashMap;//web调用js相关

    /**
     * Private, so the holder's instance is the only one.
     */
    private WebEvent() {
    }

    public IWebTitleBarDisplayListener getTitleBarDisplayListener() {
        return titleBarDisplayListener;
    }

    public void setTitleBarDisplayListener(IWebTitleBarDisplayListener titleBarDisplayListener) {
        this.titleBarDisplayListener = titleBarDisplayListener;
    }

    /**
     * 网页请求结果回调
     */
    public IHandleRequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleRequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public IWattingViewDisplayListener getWattingViewDisplayListener() {
        return wattingViewDisplayListener;
    }

    public void setWattingViewDisplayListener(IWattingViewDisplayListener wattingViewDisplayListener) {
        this.wattingViewDisplayListener = wattingViewDisplayListener;
    }

    public IWebReceivedError getiWebReceivedError() {
        return iWebReceivedError;
    }

    public void setiWebReceivedError(IWebReceivedError iWebReceivedError) {
        this.iWebReceivedError = iWebReceivedError;
    }

    public boolean isShowRightBtn() {
        return isShowRightBtn;
    }

    public void setShowRightBtn(boolean showRightBtn) {
        isShowRightBtn = showRightBtn;
    }

    public boolean isJSEnabledTag() {
        return isJSEnabledTag;
    }

    public void setJSEnabledTag(boolean JSEnabledTag) {
        isJSEnabledTag = JSEnabledTag;
    }

    public boolean isOpenVConsole() {
        return isOpenVConsole;
    }

    public void setOpenVConsole(boolean openVConsole) {
        isOpenVConsole = openVConsole;
    }

    public IWebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(IWebViewConfig webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    public Class<? extends Activity> getWebClass() {
        return webClass;
    }

    public void setWebClass(Class<? extends Activity> webClass) {
        this.webClass = webClass;
    }

    public HashMap<String, ICallJsCallBack> getJsCallBackHashMap() {
        // Created on the first call, after which every call returns the same map. Callers add and
        // remove entries on it directly and never receive null.
        if (null == jsCallBackHashMap)
            jsCallBackHashMap = new HashMap<>();
        return jsCallBackHashMap;
    }

    public static final WebEvent getInstance() {
        return SingletonHolder.webEvent;
    }

    /**
     * The holder class is initialized only when getInstance first touches it. The JVM runs that
     * initialization once, so the single instance is created lazily and only one time.
     */
    private static class SingletonHolder {
        private final static WebEvent webEvent = new WebEvent();
    }
}
