/*
 * Returns a saved value to the web page: getData reads a key from the "data" field of the JSON
 * request and looks it up with PreferencesJSUtil.getString.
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
 * 原生获取本地保存的数据js接口
 *
 */
public class JSINativeGetData extends AbsJSInterceptor {
	
	@Override
	public String doAction(Context mContext, String callbackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
		return getData(data);
	}

	/**
	 * 获取保存键值所对应的数据
	 * @param data
	 * @return
	 */
	private String getData(String data) {
		// Blank data or text without "data" returns "error" without a lookup; bad JSON or a
		// missing key also returns "error".
		String str = "error";
		if(StringUtil.isNotBlank(data) && data.contains("data")) {
			try {
				JSONObject jsonObject = new JSONObject(data);
                String key = jsonObject.getString("data");
                // Whatever PreferencesJSUtil returns for the key is passed back unchanged.
                str = PreferencesJSUtil.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				return "error";
			}
		}
		return str;
	}

    @Override
    protected String returnType() {
        return "nativeGetData";
    }
	
	

}
