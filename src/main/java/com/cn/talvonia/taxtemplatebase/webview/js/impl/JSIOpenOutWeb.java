/*
 * H5 handler that hands a URL to whatever app the system picks for viewing it.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 在外部浏览器(或能打开该地址的应用)中打开地址 {"url":"地址"}
 */
public class JSIOpenOutWeb extends AbsJSInterceptor {

	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		String url = JsonUtil.parserJsonString(data, "url");
		if (StringUtil.isBlank(url)) {
			return "error";
		}
		// Uri.parse does no validation; a scheme that no app handles surfaces as
		// ActivityNotFoundException below.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-Activity context start the viewer and puts it in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// No handler found means "error"; success answers "unsent".
			return "error";
		}
		return "unsent";
	}

	@Override
	protected String returnType() {
		return "openOutWeb";
	}

}
