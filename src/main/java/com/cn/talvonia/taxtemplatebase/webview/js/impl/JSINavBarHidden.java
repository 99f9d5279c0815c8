/*
 * Lets the page show or hide the native title bar by reading the JSON "data" field: "0" hides it
 * and "1" shows it. The host must be a WebActivity or an X5WebActivity. Any other value or host
 * changes nothing.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;

@Deprecated
public class JSINavBarHidden extends AbsJSInterceptor {
	
	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		return this.navBarHidden(context, callbackId, type, data);
	}
	
	
	private String navBarHidden(Context context, String callbackId, String type, String data){
	    String status = JsonUtil.parserJsonString(data, "data");
	    // A failure while reading status or switching the bar is caught below and yields an empty
	    // string, while the normal path returns "unsent".
	    try {
    	    if(context instanceof WebActivity){
    	        WebActivity web = (WebActivity)context;
    	        // "0" maps to hidden=true and "1" to hidden=false; the X5WebActivity branch
    	        // repeats this mapping because the two activity classes share no type here.
    	        if(status.equals("0")){
    	            web.onChangeTitleBarHidden(true);
    	        }else if(status.equals("1")){
    	            web.onChangeTitleBarHidden(false);
    	        }
            }else if(context instanceof X5WebActivity){
                X5WebActivity web = (X5WebActivity)context;
                if(status.equals("0")){
                    web.onChangeTitleBarHidden(true);
    	        }else if(status.equals("1")){
    	            web.onChangeTitleBarHidden(false);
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
		return "navBarHidden";
	}

    

}
