/*
 * Saves an image into the gallery for the page, taken from either the imageUrl or the base64String
 * key of the JSON. imageUrl wins when both are present. ImageSaveUtils reports back through an
 * ISaveImageResult listener, and both success and failure answer the page with an empty payload.
 * Returns "error" for missing input, an undecodable bitmap or any exception, and "unsent"
 * otherwise.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.Base64;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.tools.ImageSaveUtils;

import org.json.JSONObject;

/**
 * 保存图片到相册
 */
public class JSISaveImageToGallery extends AbsJSInterceptor {


	/**
	 * Both fields are reset on every call, so a value from an earlier request never carries over.
	 */
	private String imageUrl = "";
	private String base64String = "";
	String callbackId,type;


	@Override
	public String doAction(Context context, String callbackId, String type, String data, final SmgNativeToXCallback callback) {
		this.callbackId = callbackId;
		this.type = type;
		try{
			JSONObject jsonObject = new JSONObject(data);
			if(jsonObject.has("imageUrl") ){
				imageUrl = jsonObject.getString("imageUrl");
			}else{
				imageUrl = "";
			}

			if(jsonObject.has("base64String")){
				base64String = jsonObject.getString("base64String");
			}else{
				base64String = "";
			}
			if(StringUtil.isNotEmpty(imageUrl)){
				ImageSaveUtils.Companion.saveImage(context, imageUrl, new ImageSaveUtils.ISaveImageResult(){
					@Override
					public void saveSuccess() {
						// Success and failure send the same empty string, so this payload does not
						// tell the page which one happened.
						callback.callback(callbackId, type, "");
					}

					@Override
					public void saveFail() {
						callback.callback(callbackId, type, "");
					}
				});

			}else if(StringUtil.isNotEmpty(base64String)){
				// The base64 text is decoded to bytes and then to a Bitmap; a null bitmap returns
				// "error" before any save starts.
				Bitmap bitmap = BitmapUtil.convertBytes2Bitmap(Base64.decode(base64String));
				if(bitmap == null){
					return "error";
				}
				ImageSaveUtils.Companion.saveImage(context, bitmap, new ImageSaveUtils.ISaveImageResult(){
					@Override
					public void saveSuccess() {
						callback.callback(callbackId, type, "");
					}

					@Override
					public void saveFail() {
						callback.callback(callbackId, type, "");
					}
				});
			}else{
				return "error";
			}



		}catch (Exception e){
			e.printStackTrace();
			return "error";
		}
		return "unsent";
	}

	@Override
	protected String returnType() {
		return "nativeSaveImageToGallery";
	}


	private String parserBase64Data(Context context, String data, int maxWitdh, int maxHeight){
		Bitmap bitmap = BitmapUtil.getBitmap(context, data, maxWitdh, maxHeight);
		if(bitmap != null){
			return Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitmap));
		}
		return "";
	}

}
