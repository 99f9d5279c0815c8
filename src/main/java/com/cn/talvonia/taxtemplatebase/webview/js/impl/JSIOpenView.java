/*
 * Opens a URL in a new web activity for the page. If the JSON's "data" field is an http or https
 * URL, it is used directly. Otherwise url, plus optional title and screenOrientation, are read and
 * passed in the Bundle. The target is the class registered in WebEvent, or X5WebNewActivity when
 * none is set, and it is started with request code 39321.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开新的web页面
 */
public class JSIOpenView extends AbsJSInterceptor {
	
	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		return this.openView(context, callbackId, type, data);
	}
	
	
	private String openView(Context context, String callbackId, String type, String data){
	    String str = "";
        // contains is a substring test on the raw text, so "data" appearing anywhere, even inside
        // a value, triggers the parse; a missing key or parse failure leaves str empty.
        if(StringUtil.isNotBlank(data) && data.contains("data")){
            try {
                JSONObject jsObj = new JSONObject(data);
                str = jsObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	    
	    
	    
	    Intent intent = new Intent();
		Bundle bundleday = new Bundle();
		if(StringUtil.isNotBlank(data) && data.contains("data") && (URLUtil.isHttpUrl(str) || URLUtil.isHttpsUrl(str))){
		    bundleday.putString("url", str);
		}else{
		    String title = "";
		    String url = "";
		    String screenOrientation="";
            try {
                JSONObject jsObj = new JSONObject(data);
                url = jsObj.getString("url");
                if(data.contains("title")){
                	title = jsObj.getString("title");
                	// An empty title becomes a single space, so it still passes isNotEmpty below
                	// and reaches the bundle.
                	title = title.equals("") ? " " : title;
				}
				if(data.contains("screenOrientation")){
					screenOrientation = jsObj.getString("screenOrientation");
				}
			} catch (JSONException e) {
                e.printStackTrace();
            }
			// A missing url makes getString throw before title is read, leaving url empty, so the
			// method returns without opening anything.
			if(StringUtil.isEmpty(url)){
				return "unsent";
			}
			if(StringUtil.isNotEmpty(title)){
				bundleday.putString("title", title);
			}
			if(StringUtil.isNotEmpty(screenOrientation)){
				bundleday.putString("screenOrientation", screenOrientation);
			}

		    bundleday.putString("url", url);
		}
		
		

		intent.putExtras(bundleday);
		if(WebEvent.getInstance().getWebClass() == null){
            intent.setClass(context, X5WebNewActivity.class);
        }else{
            intent.setClass(context, WebEvent.getInstance().getWebClass());
        }
		((Activity)context).startActivityForResult(intent, 39321);
		return "unsent";
	}

	@Override
	protected String returnType() {
		return "openView";
	}




}
