/*
 * Sample scan handler that shows the text after a "demo:" prefix as a toast.
 */
package com.cn.talvonia.taxtemplatebase.scan.interceptor.imps;

import android.content.Context;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

/**
 * 示例拦截器：扫描内容以 "demo:" 开头时，提示其后的内容
 */
public class DemoInterceptor implements IScanInterceptor {

    private static final String KEY = "demo:";

    @Override
    public boolean fit(String scanString) {
        return scanString != null && scanString.startsWith(KEY);
    }

    @Override
    public void doAction(Context context, String scanString) {
        // Relies on fit having passed: "demo:hello" toasts "hello", and "demo:" alone toasts an
        // empty string.
        ToastTools.showToast(scanString.substring(KEY.length()));
    }
}
