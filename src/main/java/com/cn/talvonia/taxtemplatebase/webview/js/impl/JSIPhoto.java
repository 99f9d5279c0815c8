/*
 * Opens the photo picker for the page. A JSON "data" field equal to "0" selects Photo.openPhoto,
 * and any other value, including a missing field or unparseable JSON, selects openPhotoWithBase64.
 * Returns "unsent".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Photo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开相册选取图片
 */
public class JSIPhoto extends AbsJSInterceptor {
	
	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		return this.openPhoto(context, callbackId, type, data);
	}
	
	
	private String openPhoto(Context context, String callbackId, String type, String data){
	    String str = "";
        // str stays "" for blank input, an absent key or a parse failure, which leads to the
        // base64 branch.
        if(StringUtil.isNotBlank(data) && data.contains("data")){
            try {
                JSONObject jsObj = new JSONObject(data);
                str = jsObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	    if(str.equals("0")){
            // context must be an Activity or the cast throws.
            Photo.openPhoto((Activity)context);
	    }else{
	        Photo.openPhotoWithBase64((Activity)context);
	    }
		return "unsent";
	}

	@Override
	protected String returnType() {
		return "photo";
	}




}
