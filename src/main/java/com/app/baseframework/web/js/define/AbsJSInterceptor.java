/*
 * Base class for handlers of page requests. A subclass supplies the type it answers and the
 * action. fit decides whether it matches a request, and JSIManager checks it before calling
 * doAction. Activity and permission results arrive through empty hooks that subclasses can
 * override.
 */
package com.app.baseframework.web.js.define;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.js.SmgNativeToXCallback;

/**
 * JS侧调用本地能力的拦截器基类
 */
public abstract class AbsJSInterceptor implements IJSResultListener {

    /**
     * Must not return null, since fit and isAlwayFit call equals on it.
     */
    protected abstract String returnType();

    /**
     * 初始化
     * @param context
     */
    @Override
    public void init(Context context) {
    }

    /**
     * The AlwayFit marker matches every type; otherwise the match is exact and case-sensitive. A
     * null type throws here unless the handler is always-fit.
     */
    public boolean fit(String type) {
        if (returnType().equals(JavaScriptInterface.AlwayFit)) {
            return true;
        } else if (type.equals(returnType())) {
            return true;
        }
        return false;
    }

    public boolean isAlwayFit() {
        if (returnType().equals(JavaScriptInterface.AlwayFit)) {
            return true;
        }
        return false;
    }

    /**
     * Returning UnUse tells JSIManager to pass the request to the next matching interceptor.
     */
    public abstract String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback);

    public boolean isSmgRouterArCallback() {
        return false;
    }

    /**
     * No-op by default, so only subclasses that override it react to the results JSIManager
     * broadcasts to all handlers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, SmgNativeToXCallback callback){
    }
}
