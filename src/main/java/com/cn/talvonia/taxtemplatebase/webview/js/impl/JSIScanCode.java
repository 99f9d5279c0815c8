/*
 * Starts a code scan for the page and decides, when the scan activity returns, how to deliver the
 * content. scanCode stores callbackId, type and resultType in fields, reads the optional tips,
 * style, showFlashlight and hideAlbum settings, and hands them to ScanResultManager.onStartScan.
 * onActivityResult later reads resultType to ignore the result, toast it, pass it to
 * ScanResultManager, send it to the page, or combine these. Because the fields live on the
 * instance, a result is always handled with the settings of the most recent scanCode call.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.bundle.scan.ScanCaptureActivity;

import org.json.JSONObject;

/**
 * 扫码
 */
public class JSIScanCode extends AbsJSInterceptor {
	/**
	 * resultType starts as "sendToWeb" and falls back to it when the JSON omits the key.
	 */
	String callbackId, type,resultType = "sendToWeb";

	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		return this.scanCode(context, callbackId, type, data);
	}


	private String scanCode(Context context, String callbackId, String type, String data){
		this.callbackId = callbackId;
		this.type = type;
		try {
			JSONObject jsObj = new JSONObject(data);
			resultType = jsObj.optString("resultType", "sendToWeb");
			// Defaults: no tips, a style other than "1" becomes false, and the flashlight and
			// album flags stay the string "0".
			String tips = "",style = "",showFlashlight = "0",hideAlbum = "0";
			if(jsObj.has("tips")){
				tips = jsObj.getString("tips");
			}
			if(jsObj.has("style")){
				style = jsObj.getString("style");
			}
			if(jsObj.has("showFlashlight")){
				showFlashlight = jsObj.getString("showFlashlight");
			}
			if(jsObj.has("hideAlbum")){
				hideAlbum = jsObj.getString("hideAlbum");
			}
			ScanResultManager.getInstance().onStartScan(context,tips, "1".equals(style), showFlashlight,hideAlbum);
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return "unsent";
	}

	@Override
	protected String returnType() {
		return "scanCode";
	}

	@Override
	public void onActivityResult(
			int requestCode, int resultCode, Intent data,
			SmgNativeToXCallback callback) {
		super.onActivityResult(requestCode, resultCode, data, callback);
		// An unrecognised resultType matches no branch and the result is dropped.
		if("nothing".equals(resultType)){
			return;
		}else if("showResult".equals(resultType)){
			// Only SCAN_RESULT_CODE carries content; other result codes are ignored.
			if(resultCode == ScanCaptureActivity.SCAN_RESULT_CODE){
				String result = data.getStringExtra(ScanCaptureActivity.SCAN_CONTENT);
				ToastTools.showToast(result);
			}
		}else if("scanInterceptor".equals(resultType)){
			ScanResultManager.getInstance().onActivityResult(callback.getContext(), requestCode, resultCode, data);
		}else if("scanIptAndsendToWeb".equals(resultType)){
			if(!ScanResultManager.getInstance().onActivityResult(callback.getContext(), requestCode, resultCode, data)){
				if(resultCode == ScanCaptureActivity.SCAN_RESULT_CODE){
					String result = data.getStringExtra(ScanCaptureActivity.SCAN_CONTENT);
					// The reply uses returnType(), "scanCode", rather than the stored type.
					callback.callback(callbackId, returnType(), result);
				}
			}
		}else if("sendToWeb".equals(resultType)){
			if(resultCode == ScanCaptureActivity.SCAN_RESULT_CODE){
				String result = data.getStringExtra(ScanCaptureActivity.SCAN_CONTENT);
				callback.callback(callbackId, returnType(), result);
			}
		}else if("scanIptWithsendToWeb".equals(resultType)){
			// Here the manager always sees the result and the page also receives it whether or not
			// the manager handled it.
			ScanResultManager.getInstance().onActivityResult(callback.getContext(), requestCode, resultCode, data);
			if(resultCode == ScanCaptureActivity.SCAN_RESULT_CODE){
				String result = data.getStringExtra(ScanCaptureActivity.SCAN_CONTENT);
				callback.callback(callbackId, returnType(), result);
			}
		}
	}
}
