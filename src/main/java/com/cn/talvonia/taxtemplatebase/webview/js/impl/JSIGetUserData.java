/*
 * Returns the current account information to the web page as JSON, serialized with Gson from
 * UserManager's account info.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

/**
 * 获取用户信息
 *
 */
@Deprecated //已废弃
public class JSIGetUserData extends AbsJSInterceptor {
	
	@Override
	public String doAction(Context mContext, String callbackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
		return getUserData();
	}

	/**
	 * 获取用户信息
	 * @return
	 */
	private String getUserData() {
		try {
			// Any exception while reading or serializing the account info makes the method return
			// "error" instead.
			String userInfoJsonStr = JsonUtil.getJsonStringByGson(UserManager.getInstance().getAccountInfo());
			return userInfoJsonStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

    @Override
    protected String returnType() {
        return "getUserData";
    }
	
	

}
