/*
 * H5 handler that stores one string value under a key in the H5 preference file.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.PreferencesJSUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生保存数据js接口 {"key":"键","value":"值"}，由nativeGetData按键取回
 */
public class JSINativeSaveData extends AbsJSInterceptor {

	@Override
	public String doAction(Context mContext, String callbackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
		return saveData(data);
	}

	/**
	 * 保存键值
	 * @param data
	 * @return
	 */
	private String saveData(String data) {
		try {
			// Data that is not JSON throws here and returns "error".
			JSONObject jsonObject = new JSONObject(data);
			// getString throws when "key" is absent, which also ends in "error"; a blank key is
			// rejected as well.
			String key = jsonObject.getString("key");
			if (StringUtil.isBlank(key)) {
				return "error";
			}
			// A missing value is stored as "", so {"key":"k"} saves an empty string under k.
			PreferencesJSUtil.putString(key, jsonObject.optString("value"));
			return "";
		} catch (JSONException e) {
			e.printStackTrace();
			return "error";
		}
	}

    @Override
    protected String returnType() {
        return "nativeSaveData";
    }

}
