/*
 * Lets the web page place a phone call: doAction hands the JSON request to callPhone, which reads
 * the number from its "data" field, passes it to CallPhone.call and returns the literal "unsent"
 * instead of a value.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.CallPhone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨打电话
 */
public class JSICallPhone extends AbsJSInterceptor{

    @Override 
    public String doAction(Context mContext, String callBackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
        return callPhone(mContext, callBackId, execute, data);
    }
    
    private String callPhone(Context mContext,String callbackId, String execute,String source) {
        String str = "";
        // The contains test skips parsing when the text cannot hold the key; on blank input, bad
        // JSON or no "data" key, str stays empty and the call is still made.
        if(StringUtil.isNotBlank(source) && source.contains("data")) {
            try {
                JSONObject jsonObject = new JSONObject(source);
                str = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CallPhone.call(mContext, str);
        return "unsent";
    }
    
    @Override
    protected String returnType() {
        return "callPhone";
    }
    
}
