/*
 * Stand-in for the Alipay face-verification SDK's service
 * (com.alipay.mobile.android.verify.sdk.interfaces.IService, not served on Maven).
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface IService {
    void startService(Activity activity, JSONObject params, ICallback callback);
}
