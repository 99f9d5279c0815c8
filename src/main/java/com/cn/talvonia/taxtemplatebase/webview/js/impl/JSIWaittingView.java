/*
 * Shows or hides a native waiting indicator on a WebActivity or X5WebActivity host. A JSON "data"
 * field of "1" shows it, and any other value hides it; other hosts are ignored. Returns "unsent"
 * normally and an empty string if an exception was caught.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;

/**
 * 等待加载框
 */
@Deprecated
public class JSIWaittingView extends AbsJSInterceptor {
	
	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return this.showWaiting(context, callbackId, type, data);
	}
	
	
	private String showWaiting(Context context, String callbackId, String type, String data){
        try {
            String status = JsonUtil.parserJsonString(data, "data");
            if(context instanceof WebActivity){
                WebActivity web = (WebActivity)context;
                // "1".equals(status) cannot throw, so a null status hides the indicator instead of
                // failing.
                if("1".equals(status)){
                    web.onShowWaitingView(true);
                }else{
                    web.onShowWaitingView(false);
                }
            }else if(context instanceof X5WebActivity){
                X5WebActivity web = (X5WebActivity)context;
                if("1".equals(status)){
                    web.onShowWaitingView(true);
                }else{
                    web.onShowWaitingView(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "unsent";
	}

	@Override
	protected String returnType() {
		return "waittingView";
	}

    

}
