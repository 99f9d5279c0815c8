/*
 * Shows an image in IMGShowDialogFragment. parserSourceData takes the "data" field from the JSON,
 * and the value is URL-decoded. When the decoded value is non-empty, it goes into the fragment's
 * "value" argument and the dialog is shown on the activity's support fragment manager. Returns
 * "unsent" whether or not anything is shown.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 显示图片
 */
public class JSIShowImage extends AbsJSInterceptor {
	
	@Override
	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
		return this.showImage(context, callbackId, type, data);
	}
	
	
	private String showImage(Context context, String callbackId, String type, String data){
	    IMGShowDialogFragment dialog = new IMGShowDialogFragment();
        Bundle bundle = new Bundle();
        String value = parserSourceData(data);
        try {
        	// Percent escapes are decoded, for example "a%20b" becomes "a b"; an exception leaves
        	// value unchanged, and the isEmpty check below still decides.
        	value = URLDecoder.decode(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(!StringUtil.isEmpty(value)){
            bundle.putString("value", value);
            dialog.setArguments(bundle);
            // context must be an AppCompatActivity; the fragment is added under the tag "photo".
            dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "photo");
        }
        return "unsent";
	}

	@Override
	protected String returnType() {
		return "photobrowse";
	}

	private String parserSourceData(String data){
        String str = "";
        try {
            JSONObject jsObj;
            jsObj = new JSONObject(data);
            
            if(jsObj.has("data")){
                str = jsObj.getString("data");
                return str;
            }
            
           
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // null, not "", when the key is missing or the JSON fails to parse.
        return null;
    }
    

}
