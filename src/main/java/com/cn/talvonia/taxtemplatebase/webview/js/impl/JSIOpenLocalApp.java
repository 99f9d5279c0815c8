/*
 * Opens another app for the web page in one of two ways. If the JSON holds a non-empty APPURL, it
 * starts an ACTION_VIEW intent for that URI. Otherwise, or if parsing or starting fails, it treats
 * PackageScheme as a package name and checkApp verifies the package is installed. A missing
 * package is reported to the page as error code 9999; a found one is launched through its launcher
 * intent by openApp. Every path returns "unsent".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开本地app
 */
public class JSIOpenLocalApp extends AbsJSInterceptor {
	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if(jsonObject.has("APPURL") && StringUtil.isNotEmpty(jsonObject.getString("APPURL"))){
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("APPURL")));
				context.startActivity(it);
				// If no activity handles the URL, the ActivityNotFoundException is caught and
				// control falls through to the package-name route.
				return "unsent";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

		// checkApp parses data again; null, empty or malformed data, or a missing PackageScheme,
		// count as not found.
		if(!checkApp(context,data)){
			JsErrorBean jsErrorBean = new JsErrorBean();
			jsErrorBean.setCode("9999");
			jsErrorBean.setMsg("无法打开指定包名的app");
			if(callback != null){
				callback.callback(callbackId,type,"",jsErrorBean);
			}
			return "unsent";
		}
		//按包名启动应用
		openApp(context,data);
		return "unsent";
	}

    private void openApp(Context context,String data){
		if(data == null || data.equals("")) return;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			if(jsonObject.has("PackageScheme")){
				Intent it = new Intent();
				PackageManager packageManager = context.getPackageManager();
				it = packageManager
						.getLaunchIntentForPackage(jsonObject.getString("PackageScheme"));
				// With no launch intent for the package nothing starts, and no error reaches the
				// page because checkApp already passed.
				if(it == null) return;
				// FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity; the other two
				// flags control how an existing task of that app is reused.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(it);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private boolean checkApp(Context context,String data){
		if(data == null || data.equals("")) return false;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			if(jsonObject.has("PackageScheme")){
				PackageManager packageManager = context.getPackageManager();
				try {
					// Flags 0 request only basic package info; NameNotFoundException means the
					// package manager does not know the name.
					packageManager.getPackageInfo(jsonObject.getString("PackageScheme"),0);
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected String returnType() {
		return "openApp";
	}

}
