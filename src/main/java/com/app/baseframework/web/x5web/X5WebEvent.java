/*
 * Holds one shared set of web-page listeners, flags and JS maps, created the first time
 * getInstance loads the nested holder class. Callers configure it through plain setters and web
 * code reads it back through getters, with no locking and no validation. Listeners and the web
 * class start as null, the right button and JS calls start enabled, and the debug console starts
 * off. Only the JS-callback map is created on demand, so every other reference may be null until
 * something sets it.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;

import com.app.baseframework.web.IWattingViewDisplayListener;
import com.app.baseframework.web.IWebTitleBarDisplayListener;
import com.app.baseframework.web.interfaces.ICallJsCallBack;

import java.util.HashMap;

public class X5WebEvent {
    private IX5ProgressChangeListener progressChangeListener;//网页进度改变
    private IWebTitleBarDisplayListener titleBarDisplayListener;//网页标题栏事件通知
    private IHandleX5RequestTypeListener handleRequestTypeListener;//网页请求结果回调
    private IHandleX5RouterTypeListener handleX5RouterTypeListener;//路由/跳转页事件通知
    private IWattingViewDisplayListener wattingViewDisplayListener;//网页等待页事件通知
    private IX5WebReceivedError ix5WebReceivedError; //网页错误监听
    private boolean isShowRightBtn = true;//默认显示右边按钮
    private boolean isJSEnabledTag = true;//是否可以调用JS内的方法
    private boolean isOpenVConsole = false;//是否开启调试工具
    private IX5WebViewConfig webViewConfig;//设置X5内核设置(X5内核默认配置)
    private Class<? extends Activity> webClass;//自定义网页
    private HashMap<String, BaseJavaScriptInterface> customJavaScriptInterface;// 注册自定义JS事件与响应方法
    private HashMap<String, ICallJsCallBack> jsCallBackHashMap;//web调用js相关
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private X5WebEvent() {
    }

    public IX5ProgressChangeListener getProgressChangeListener() {
        return progressChangeListener;
    }

    public void setProgressChangeListener(IX5ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public IWebTitleBarDisplayListener getTitleBarDisplayListener() {
        return titleBarDisplayListener;
    }

    public void setTitleBarDisplayListener(IWebTitleBarDisplayListener titleBarDisplayListener) {
        this.titleBarDisplayListener = titleBarDisplayListener;
    }

    /**
     * 网页请求结果回调
     *
     * @return {@link IHandleX5RequestTypeListener}
     */
    public IHandleX5RequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    /**
     * 设置网页请求结果回调
     *
     * @param handleRequestTypeListener {@link IHandleX5RequestTypeListener}
     */
    public void setHandleRequestTypeListener(IHandleX5RequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public IWattingViewDisplayListener getWattingViewDisplayListener() {
        return wattingViewDisplayListener;
    }

    public void setWattingViewDisplayListener(IWattingViewDisplayListener wattingViewDisplayListener) {
        this.wattingViewDisplayListener = wattingViewDisplayListener;
    }

    public IX5WebReceivedError getIx5WebReceivedError() {
        return ix5WebReceivedError;
    }

    public void setIx5WebReceivedError(IX5WebReceivedError ix5WebReceivedError) {
        this.ix5WebReceivedError = ix5WebReceivedError;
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

    public IX5WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(IX5WebViewConfig webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    public Class<? extends Activity> getWebClass() {
        return webClass;
    }

    public void setWebClass(Class<? extends Activity> webClass) {
        this.webClass = webClass;
    }

    /**
     * Unlike the JS-callback map, this getter does not create an empty map, so it returns null
     * until setCustomJavaScriptInterface has been called.
     */
    public HashMap<String, BaseJavaScriptInterface> getCustomJavaScriptInterface() {
        return customJavaScriptInterface;
    }

    public void setCustomJavaScriptInterface(HashMap<String, BaseJavaScriptInterface> customJavaScriptInterface) {
        this.customJavaScriptInterface = customJavaScriptInterface;
    }

    /**
     * Creates an empty map on first use and hands back that same mutable map on every later call.
     */
    public HashMap<String, ICallJsCallBack> getJsCallBackHashMap() {
        if (null == jsCallBackHashMap)
            jsCallBackHashMap = new HashMap<>();
        return jsCallBackHashMap;
    }

    /**
     * Passing null here means the next getJsCallBackHashMap call creates a fresh empty map.
     */
    public void setJsCallBackHashMap(HashMap<String, ICallJsCallBack> jsCallBackHashMap) {
        this.jsCallBackHashMap = jsCallBackHashMap;
    }

    public IHandleX5RouterTypeListener getHandleX5RouterTypeListener() {
        return handleX5RouterTypeListener;
    }

    public void setHandleX5RouterTypeListener(IHandleX5RouterTypeListener handleX5RouterTypeListener) {
        this.handleX5RouterTypeListener = handleX5RouterTypeListener;
    }

    /**
     * The holder class is initialised on the first call, which builds the single instance that
     * every later call returns.
     */
    public static final X5WebEvent getInstance() {
        return (X5WebEvent.SingletonHolder.webEvent);
    }

    private static class SingletonHolder {
        private final static X5WebEvent webEvent = new X5WebEvent();
    }
}
