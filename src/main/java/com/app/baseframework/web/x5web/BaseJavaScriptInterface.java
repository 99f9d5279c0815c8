/*
 * Base class for custom JS interfaces. setWebUtil stores the context and the X5WebUtil in
 * protected fields for subclasses to read; both fields stay null until that call.
 */
package com.app.baseframework.web.x5web;

import android.content.Context;

/**
 * 自定义JS接口的基类，通过X5WebEvent.setCustomJavaScriptInterface注册(key为JS中的对象名)。
 * 子类用@JavascriptInterface声明方法，可用webUtil回调网页。
 */
public abstract class BaseJavaScriptInterface {
    protected Context context;
    protected X5WebUtil webUtil;

    /**
     * X5WebUtil.init注册接口时调用
     */
    public void setWebUtil(Context context, X5WebUtil webUtil) {
        this.context = context;
        this.webUtil = webUtil;
    }
}
