/*
 * Contract for JS interceptors. init receives a Context, and Activity results and permission
 * results arrive together with the callback channel used to answer the page.
 */
package com.app.baseframework.web.js.define;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;

/**
 * JS拦截器的初始化及页面结果(Activity结果、权限结果)回调
 */
public interface IJSResultListener {

    void init(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, SmgNativeToXCallback callback);
}
