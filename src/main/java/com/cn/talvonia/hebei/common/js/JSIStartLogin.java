/*
 * Handles the JS "requestLogin" request by opening the login screen and, unless the data sets
 * closeFront to false, finishing the current page.
 */
package com.cn.talvonia.hebei.common.js;

import android.app.Activity;
import android.content.Context;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * 河北进入登陆页面
 *
 */

public class JSIStartLogin extends AbsJSInterceptor {
    /**
     * Overwritten only when the key is present, so a false from one request persists for later
     * requests on the same instance.
     */
    boolean closeFront=true;
    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        parserSourceData(data);
        GStandardLoginUtil.showLogin(context);
        // The context must be an Activity here, otherwise the cast throws.
        if(closeFront){  //关闭之前的页面
            ((Activity)context).finish();
        }
        return "";
    }

    @Override
    protected String returnType() {
        return "requestLogin";
    }


    //解析参数
    private void parserSourceData(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("closeFront")){
                closeFront = jsonObject.getBoolean("closeFront");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
