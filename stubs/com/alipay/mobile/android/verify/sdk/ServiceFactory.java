/*
 * Stand-in for the Alipay face-verification SDK's entry point
 * (com.alipay.mobile.android.verify.sdk.ServiceFactory, not served on Maven). The real service hands
 * the certify url to the Alipay app, which verifies the face. This host has no Alipay app, so the
 * service answers, through the same callback on the main thread, "4000" (system error) when the
 * request lacks url/certifyId and "6001" (not verified: the flow ended without a verification)
 * otherwise. It never answers "9000" itself; a test may put its own service in place (setService).
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    private static IService service;

    public static IService build() {
        return service != null ? service : ServiceFactory::startLocal;
    }

    /** Puts another service in place of the local one (null restores it). */
    public static void setService(IService other) {
        service = other;
    }

    private static void startLocal(Activity activity, JSONObject params, ICallback callback) {
        Map<String, String> result = new HashMap<>();
        boolean valid = params != null && !TextUtils.isEmpty(params.getString("url"))
                && !TextUtils.isEmpty(params.getString("certifyId"));
        result.put("resultStatus", valid ? "6001" : "4000");
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result));
    }
}
