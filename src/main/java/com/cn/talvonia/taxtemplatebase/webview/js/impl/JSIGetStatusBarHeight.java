/*
 * Answers H5 at once with the status bar height in pixels.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.ScreenUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 获取状态栏高度(px)，发送给H5
 */
public class JSIGetStatusBarHeight extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // Returned synchronously as a decimal string; for example, a height of 72 becomes "72".
        return String.valueOf(ScreenUtil.getStatusBarHeight(context));
    }

    @Override
    protected String returnType() {
        return "getStatusBarHeight";
    }

}
