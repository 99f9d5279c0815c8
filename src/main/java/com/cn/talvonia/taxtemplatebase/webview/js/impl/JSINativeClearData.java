/*
 * H5 handler that deletes stored H5 data, either one key or all of it.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.PreferencesJSUtil;

/**
 * 原生清除本地保存的数据js接口 {"data":"键"}，不传键时清除全部
 */
public class JSINativeClearData extends AbsJSInterceptor {

	@Override
	public String doAction(Context mContext, String callbackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
		String key = JsonUtil.parserJsonString(data, "data");
		// {"data":"token"} removes only "token"; a missing or blank key clears the whole H5 file
		// and leaves the app's own preferences untouched.
		if (StringUtil.isNotBlank(key)) {
			PreferencesJSUtil.remove(key);
		} else {
			PreferencesJSUtil.clear();
		}
		// Answered immediately with an empty string.
		return "";
	}

    @Override
    protected String returnType() {
        return "nativeClearData";
    }

}
