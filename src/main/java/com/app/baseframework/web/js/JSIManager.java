/*
 * Process-wide registry of AbsJSInterceptor handlers that page requests are dispatched to by type
 * string. addInterceptor pushes onto the front, so the newest handler is tried first. doAction
 * asks each matching interceptor in turn until one gives a result other than UnUse. Activity and
 * permission results are broadcast to every interceptor whatever its type.
 */
package com.app.baseframework.web.js;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.ArrayList;

/**
 * JS交互管理类
 */
public class JSIManager {

    private JSIManager() {
    }

    /**
     * Holder idiom: the instance is created on first getInstance, and class loading makes that
     * creation thread-safe.
     */
    private static class JSIManagerHolder {
        public static final JSIManager instance = new JSIManager();
    }

    public static JSIManager getInstance() {
        return JSIManagerHolder.instance;
    }

    private ArrayList<AbsJSInterceptor> interceptors = new ArrayList<>();

    public void addInterceptor(AbsJSInterceptor interceptor) {
        // Inserting at index 0 means that if A then B are registered, B is tried before A, so a
        // later handler can take over a type.
        interceptors.add(0, interceptor);
    }

    public boolean isExist(String type) {
        for (AbsJSInterceptor interceptor : interceptors) {
            // Catch-all interceptors never count as existing; the non-short-circuit & calls
            // isAlwayFit even when fit is already false.
            if (interceptor.fit(type) & !interceptor.isAlwayFit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no interceptor fits or all return UnUse. For default types the result goes
     * out through the callback and UnSent is returned, so WebUtil.sendMsgToJs skips it. Exceptions
     * from that callback are printed and the loop tries the next fitting interceptor.
     */
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callbackXRN) {
        for (AbsJSInterceptor interceptor : interceptors) {
            if (interceptor.fit(type)) {
                String result = interceptor.doAction(context, callbackId, type, data, callbackXRN);
                try {
                    if (!JavaScriptInterface.UnUse.equals(result)) {
                        if (JavaScriptInterface.isDefaultType(type)) {
                            callbackXRN.callback(callbackId, type, result);
                            return JavaScriptInterface.UnSent;
                        } else {
                            return result;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public void broadcastActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        // Each interceptor must filter by requestCode itself.
        for (AbsJSInterceptor interceptor : interceptors) {
            interceptor.onActivityResult(requestCode, resultCode, data, callback);
        }
    }

    public void broadcastOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, SmgNativeToXCallback callback){
        for (AbsJSInterceptor interceptor : interceptors) {
            interceptor.onRequestPermissionsResult(requestCode, permissions, grantResults, callback);
        }
    }

}
