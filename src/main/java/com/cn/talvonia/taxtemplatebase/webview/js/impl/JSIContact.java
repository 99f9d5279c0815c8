/*
 * H5 handler that opens the contact picker and later sends the chosen contact back through the
 * callback, keeping the request's callbackId and type in fields between the two steps.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Contact;

/**
 * 打开通讯录选择联系人，将联系人电话返回给H5
 */
public class JSIContact extends AbsJSInterceptor {
	// Contact打开通讯录的请求码
	private static final int REQUEST_CONTACT = 5;
	String callbackId, type;

	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		this.callbackId = callbackId;
		this.type = type;
		// The context must be an Activity, or the cast throws.
		Contact.openContact((Activity) context);
		return "unsent";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
		super.onActivityResult(requestCode, resultCode, data, callback);
		// Replies only for this request code, a successful pick, and a request that was actually
		// started here.
		if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && type != null) {
			callback.callback(callbackId, type, Contact.getContact(callback.getContext(), data));
		}
	}

	@Override
	protected String returnType() {
		return "contact";
	}

}
