/*
 * Links the login session to the push SDK. pushBindAccount stores the account under pushAccount in
 * shared preferences and then registers it. requestWithSetPushTags fetches labels with the TGC
 * cookie and passes them to SMGPushManager as tags. KXUtil calls both after a company login.
 */
package com.cn.talvonia.hebei.common.utils;

import android.content.Context;
import android.util.Log;

import cn.com.talvonia.smgpush.SMGPushManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.okhttp.SmgHttp;
import com.app.baseframework.okhttp.rx.RxExtKt;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.net.HBEntityParser;
import com.cn.talvonia.hebei.common.utils.sharedprefs.SharedPrefsUtils;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送工具类
 */
public class PushUtil {

	/**
	 * 通过网络设置推送标签
	 *
	 * @param tgc 用户凭证
	 */
	public static void requestWithSetPushTags(String tgc) {
		// The TGC travels here as a DZSWJ_TGC cookie, not as a query parameter.
		SmgHttp.get(ConstantValue.EnvironmUrl.getBaseUrl() + "/yhzx-web/api/mobile/label/getMobileLabel")
				.addHeader("Cookie", "DZSWJ_TGC=" + tgc)
				.asParser(new HBEntityParser<String>() {
				})
				.compose(RxExtKt.ioToMain())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						JSONObject jsonObject = JSONObject.parseObject(s);
						String nsrzg = jsonObject.getString("nsrzg");
						JSONArray swjgLabel = jsonObject.getJSONArray("swjgLabel");

						// nsrzg and each swjgLabel entry go into one HashSet, so a label equal to
						// nsrzg produces a single tag.
						Set<String> tags = new HashSet<String>();
						tags.add(nsrzg);
						for (int i = 0; i < swjgLabel.size(); i++) {
							tags.add(swjgLabel.get(i).toString());
						}
						Log.i("GETUI_LOG", "tags=" + JSON.toJSONString(tags));

						// 设置标签
						SMGPushManager.INSTANCE.setTags(BaseApplication.app, String.valueOf(System.currentTimeMillis()), tags);
					}
				}, new Consumer<Throwable>() {
					// Errors are dropped without any log or message.
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	/**
	 * 注册账号
	 *
	 * @param context 上下文
	 * @param nsrsbh  纳税人识别号
	 */
	public static void pushBindAccount(Context context, String nsrsbh) {
		Log.i("GETUI_LOG", "需要绑定的账号:" + nsrsbh);
		// The account is stored before registration is attempted.
		SharedPrefsUtils.putValue(context, "pushAccount", nsrsbh);
		SMGPushManager.INSTANCE.registerPush(context, nsrsbh);
	}
}
