/*
 * Builds small JSON request bodies as strings and converts a Bitmap into an input stream. Each
 * builder catches JSONException and still returns what the object holds, so a failed put yields {}
 * or a partial object.
 */
package com.cn.talvonia.hebei.common.utils;

import android.graphics.Bitmap;

import cn.com.talvonia.dynamiclayout.DynamicUtil;

import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NetDataUtils {
	/**
	 * 获取提交请求数据信息
	 */
	public static String getRequestGRIDSubmit() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The tag is fixed at 0, and the timestamp is derived from that same value by
			// DynamicUtil.
			String gridSelectValue = "0";
			jsonObject.put("tag", gridSelectValue);
			jsonObject.put("timestamp", DynamicUtil.getTimestamp(gridSelectValue));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * Bitmap转成InputStream
	 * @param bm 图片
	 * @return InputStream
	 */
	public static InputStream bitmap2IS(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality is 100 and the whole JPEG is held in memory. JPEG keeps no alpha channel.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream sbs = new ByteArrayInputStream(baos.toByteArray());
		return sbs;
	}
	public static String getRequestTaxModular() {
		JSONObject jsonObject = new JSONObject();
		try {
			// This assumes the current user is a UserCommonBean. If the nested qxjb is null,
			// JSONObject.put removes the key and the body becomes {}.
			String gridSelectValue = ((UserCommonBean) UserManager.getInstance().getCurrentUser()).getSwryQxjb();
			jsonObject.put("tag", gridSelectValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 获取查询企业实名认证信息
	 */
	public static String getRequestQueryQySmrzxx(String djxh) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null djxh likewise leaves the key out and yields {}.
			jsonObject.put("djxh", djxh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 芝麻认证
	 */
	public static String getRequestZmrzBack(String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
