/*
 * Abstract base for JS interceptors that go through the router and wait for a result. It holds the
 * router callback and the origin label handed in by setSmgRouterArCallback for subclasses to read.
 * Activity results are passed straight to the parent.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.base;

import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallback;
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallbackSet;

/**
 * 处理有 ONINTENT 的接口的抽象父类
 */
public abstract class RouterAbsJSInterceptor extends AbsJSInterceptor implements SmgRouterArCallbackSet {
    public SmgRouterArCallback smgRouterArCallback;//存储路由回调
    /**
     * Stays "" until setSmgRouterArCallback is called.
     */
    public String typeFrom = "";

    @Override
    public void setSmgRouterArCallback(String typeFrom, SmgRouterArCallback smgRouterArCallback) {
        this.smgRouterArCallback = smgRouterArCallback;
        this.typeFrom = typeFrom;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback jsCallback) {
        super.onActivityResult(requestCode, resultCode, data, jsCallback);
    }
}
