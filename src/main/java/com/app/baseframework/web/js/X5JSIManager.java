/*
 * Singleton facade for JS-side calls into native code. Every method forwards unchanged to
 * JSIManager's singleton, so both entry points share one interceptor list and one ordering.
 */
package com.app.baseframework.web.js;

import android.content.Context;
import android.content.Intent;

/**
 * JS侧调用本地能力的入口，转交给JSIManager处理
 */
public class X5JSIManager {

    private X5JSIManager() {
    }

    private static class JSIManagerHolder {
        public static final X5JSIManager instance = new X5JSIManager();
    }

    public static X5JSIManager getInstance() {
        return JSIManagerHolder.instance;
    }

    public boolean isExist(String type) {
        // Registration happens only through JSIManager.addInterceptor; this class keeps no
        // handlers of its own.
        return JSIManager.getInstance().isExist(type);
    }

    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return JSIManager.getInstance().doAction(context, callbackId, type, data, callback);
    }


    public void broadcastActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, callback);
    }

    public void broadcastOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, SmgNativeToXCallback callback){
        JSIManager.getInstance().broadcastOnRequestPermissionsResult(requestCode,permissions,grantResults,callback);
    }

}
