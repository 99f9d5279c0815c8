/*
 * Tells the web page whether a package is installed: checkApp reads the package name from the
 * "PackageScheme" field and asks PackageManager for it, and doAction turns the answer into "1" or
 * "0".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用检查APP是否安装
 */
public class JSICheckAppExist extends AbsJSInterceptor{

	@Override
	public String doAction(Context mContext, String callBackId, String execute,
            String data, SmgNativeToXCallback smgNativeToXBridge) {
	    return checkApp(mContext, data) ? "1" : "0"; 		
	}
	
	/**
	 * 检查是否安装APP
	 * 
	 * @param data
	 */
	private boolean checkApp(Context mContext, String data) {
		// Null or empty data, a missing key and unparsable JSON all end as false, so the page sees
		// "0".
		if(data == null || data.equals("")){
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.has("PackageScheme")) {
				PackageManager pm = mContext.getPackageManager();
				try {
				    // getPackageInfo throws NameNotFoundException for an unknown package, and that
				    // exception is what produces the false result.
				    pm.getPackageInfo(jsonObject.getString("PackageScheme"), 0);
				    return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			} else {
			    return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
    @Override
    protected String returnType() {
        return "checkApp";
    }

}
