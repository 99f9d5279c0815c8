/*
 * Handles the JS "XGgetToken" request by fetching the Getui push client ID for this device and
 * returning it as xgToken, together with type "Android", in a fastjson object.
 */
package com.cn.talvonia.hebei.common.js;

import android.content.Context;

import cn.com.talvonia.smgpush.getui.SMGPushManageGetui;

import com.alibaba.fastjson.JSON;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送功能
 *
 */

public class JSXGPushgetToken extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        // The request data is ignored; a null client ID still goes into the map, and fastjson
        // omits null values by default, so xgToken may then be absent.
        String xgtoken = SMGPushManageGetui.INSTANCE.getClientid(context);
        Logger.d("设备token为：" + xgtoken);
        Map<String,Object> map = new HashMap<>();
        map.put("xgToken", xgtoken);

        map.put("type", "Android");
        String jsSaveFile = JSON.toJSONString(map);
        Logger.json(jsSaveFile);
        return jsSaveFile;
    }

    @Override
    protected String returnType() {
        return "XGgetToken";
    }
}
