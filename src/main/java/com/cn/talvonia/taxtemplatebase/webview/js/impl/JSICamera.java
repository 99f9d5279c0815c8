/*
 * Opens the system camera in one of two modes, chosen by the "data" field of the JSON request, and
 * returns "unsent" instead of a result.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Camera;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用摄像头
 */
public class JSICamera extends AbsJSInterceptor {

    @Override
    public String doAction(Context mContext, String callBackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
        return getCamera(mContext,callBackId, execute,data);
    }

    /**
     * 调用系统相机
     * @param mContext
     * @param callbackId
     * @param execute
     * @param source
     * @return
     */
    private String getCamera(Context mContext,String callbackId,String execute,String source) {
        String str = "";
        // Blank input, bad JSON or a missing "data" key all leave str empty, which counts as the
        // non-"0" case below.
        if(StringUtil.isNotBlank(source) && source.contains("data")) {
            try {
                JSONObject jsonObject = new JSONObject(source);
                str = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the exact string "0" picks the plain openCamera; "1", "" or anything else goes to
        // openCameraWithBase64. Both casts need mContext to be an Activity, else a
        // ClassCastException is thrown.
        if(str.equals("0")) {
            Camera.openCamera((Activity)mContext);
        } else {
            Camera.openCameraWithBase64((Activity)mContext);
        }
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "camera";
    }

}
