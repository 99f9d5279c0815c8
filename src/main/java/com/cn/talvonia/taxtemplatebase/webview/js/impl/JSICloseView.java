/*
 * Closes the current Activity when the web page asks, and can hand a result to the screen that
 * opened it: doAction pulls "ResultCode" and "ResultData" from the JSON request, then
 * finishActivity sets the result and calls finish.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭当前页面
 * 如果有返回值则直接setResult给上个页面
 */
public class JSICloseView extends AbsJSInterceptor {
    
    @Override
    public String doAction(Context mContext, String callBackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
        String resultCode="",resultData="";
        if (StringUtil.isNotBlank(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("ResultCode")) {
                    resultCode = jsonObject.getString("ResultCode");
                }
                // This test is on the raw text, not the parsed keys; if "ResultData" appears only
                // inside some value, getString throws and the catch keeps the result code already
                // read.
                if (data.contains("ResultData")) {
                    resultData = jsonObject.getString("ResultData");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return finishActivity(mContext, resultCode, resultData);
    }
    
    private String finishActivity(Context mContext,String resultcode,String resultData){
        Intent intent = new Intent();
        if (StringUtil.isNotBlank(resultData)) {
            intent.putExtra("resultData", resultData);
        }
        if (StringUtil.isNotBlank(resultcode)) {
            // A code that is not a whole number, such as "ok", makes parseInt throw; the catch
            // skips setResult, but finish below still runs.
            try {
                ((Activity) mContext).setResult(Integer.parseInt(resultcode),intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // With data but no code, the fixed code 9090 is used; with neither, no result is set.
            if (StringUtil.isNotBlank(resultData)) {
                ((Activity) mContext).setResult(9090, intent);
            }
        }
        ((Activity) mContext).finish();
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "closeView";
    }
    
}
