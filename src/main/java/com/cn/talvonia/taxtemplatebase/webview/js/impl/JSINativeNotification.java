/*
 * Turns a JSON request from the web page into an explicit broadcast to a named receiver. doAction
 * parses noticeKey and noticeDataString, builds a ComponentName from them, asks
 * isReachableReceiver whether that receiver may be targeted, and only then calls sendBroadcast. An
 * empty string comes back only after a broadcast was sent; every other path, including blank or
 * malformed data, ends with "unsent".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5调用native接口,向指定组件发送广播
 */
public class JSINativeNotification extends AbsJSInterceptor {

	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		if (StringUtil.isNotBlank(data)) {
			JSONObject jsObj;
			try {
				jsObj = new JSONObject(data);
				// Both keys are required: noticeKey is used twice, as the intent action and as the
				// component's package name, and noticeDataString as the class name.
				if (jsObj.has("noticeKey")&&jsObj.has("noticeDataString")){
					Intent intent = new Intent(jsObj.getString("noticeKey"));
					ComponentName cn = new ComponentName(jsObj.getString("noticeKey"), jsObj.getString("noticeDataString"));
					if (!isReachableReceiver(context, cn)) {
						return "unsent";
					}
					intent.setComponent(cn);
					// A null receiver permission means no permission is demanded of the receiving
					// component.
					context.sendBroadcast(intent,null);
					return "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "unsent";
	}

	/**
	 * Receivers in other packages pass unchecked; for this app's own package the manifest's
	 * exported flag decides, and an unknown class name also counts as reachable.
	 */
	private static boolean isReachableReceiver(Context context, ComponentName cn) {
		if (!context.getPackageName().equals(cn.getPackageName())) {
			return true;
		}
		try {
			return context.getPackageManager().getReceiverInfo(cn, 0).exported;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	@Override
	protected String returnType() {
		return "nativeNotification";
	}

}
