/*
 * Starts downloading an APK from the "APPURL" field of the JSON request through DownloadApk,
 * saving it under ConstantValue.APK_PATH_TALVONIA, and always returns "unsent" to the page.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.DateUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;
import com.cn.talvonia.taxtemplatebase.common.updateapk.DownloadApk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载并安装指定地址的APP
*/
public class JSIInstallApplication extends AbsJSInterceptor{
    /**
     * The callback id and action name are stored so the error path in installApp can reply to this
     * request.
     */
    String callbackId,type;
	@Override
	public String doAction(Context mContext, String callBackId, String execute,
            String data, SmgNativeToXCallback smgNativeToXBridge) {
		this.callbackId = callBackId;
		this.type = execute;
		installApp(mContext, data, smgNativeToXBridge);
		return "unsent";
	}
	
	private void installApp(Context mContext,String data,SmgNativeToXCallback smgNativeToXBridge) {
		// Null or empty data, or JSON without "APPURL", does nothing and sends no reply.
		if(data == null || data.equals("")) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			if(jsonObject.has("APPURL")) {
				String str = jsonObject.getString("APPURL");
				// The file name is "Talvonia", then the current date-time from DateUtil, then
				// ".apk".
				String apkNameDefault = "Talvonia" + DateUtil.getCurrentDateTime() + ".apk";
				new DownloadApk(mContext,str,ConstantValue.APK_PATH_TALVONIA,apkNameDefault,-1,true).startDownloadApk();
			}
		} catch (JSONException e) {
			// Only a JSON parsing failure reports back, with code "9999" and an empty result.
			JsErrorBean errorBean=new JsErrorBean();
			errorBean.setCode("9999");
			errorBean.setMsg("无法安装指定地址的app，请检查APPURL是否正确");
			smgNativeToXBridge.callback(callbackId, type, "", errorBean);
			e.printStackTrace();
		}
	}

    @Override
    protected String returnType() {
        return "installApplication";
    }

}
