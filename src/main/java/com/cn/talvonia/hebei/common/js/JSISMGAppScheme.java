/*
 * Answers the JS "SMGAppScheme" request with one JSON object, appScheme, holding a constant scheme
 * string; the request data is ignored.
 */
package com.cn.talvonia.hebei.common.js;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * 河北项目added.
 * 给H5提供获取APP's scheme的接口.
 *
 */

public class JSISMGAppScheme extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        try{

            Map<String, String> params = new HashMap<>();

            //appScheme
            params.put("appScheme", "smghbtax://web");

            String jsonResult = JsonUtil.getJsonStringByGson(params);

            return jsonResult;
        } catch (Exception e){
            e.printStackTrace();
        }
        // An empty string, not JSON, is returned only if serialization throws.
        return "";
    }

    @Override
    protected String returnType() {
        return "SMGAppScheme";
    }
}
