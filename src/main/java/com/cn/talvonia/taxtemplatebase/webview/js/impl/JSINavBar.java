/*
 * H5 handler that opens another instance of the current page's class, passing a url and a title
 * taken from the request.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以当前页面的类打开带标题栏的新页面 {"url":"地址","title":"标题"}
 */
public class JSINavBar extends AbsJSInterceptor {

	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		String url = "";
		String title = "";
		// Both fields are read in one try: a missing title keeps the url already read, while a
		// missing url stops before title is read and leaves both empty.
		try {
			JSONObject jsonObject = new JSONObject(data);
			url = jsonObject.getString("url");
			title = jsonObject.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (StringUtil.isEmpty(url)) {
			return "unsent";
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// An empty or missing title is sent as a single space.
		bundle.putString("title", StringUtil.isNotEmpty(title) ? title : " ");
		bundle.putString("url", url);
		intent.putExtras(bundle);
		intent.setClass(context, context.getClass());
		context.startActivity(intent);
		// The answer is "unsent" whether or not a page opened.
		return "unsent";
	}

	@Override
	protected String returnType() {
		return "navBar";
	}

}
