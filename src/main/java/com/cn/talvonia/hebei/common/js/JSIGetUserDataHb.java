/*
 * Answers the JS "getUserDataHb" request with the logged-in person's account ID, the token as tgc,
 * the name as xm, the ID card number as sfzh, the tax office code and the mobile number. All are
 * read from UserManager and serialized as one flat JSON object.
 */
package com.cn.talvonia.hebei.common.js;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 河北用户数据
 *
 */

public class JSIGetUserDataHb extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        Logger.i("获取用户登录河北");
        try{
            Map<String, String> params = new HashMap<>();

            //ID
            String id = UserManager.getInstance().getAccountInfo().getId();
            params.put("id", id);

            //token
            String token = UserManager.getInstance().getToken();
            params.put("tgc", token);

            //姓名
            String name = UserManager.getInstance().getAccountInfo().getName();
            params.put("xm", name);

            //个人税务登记号（身份证号）
            String sfzh = UserManager.getInstance().getAccountInfo().getUsername();
            params.put("sfzh", sfzh);

            // The current user must be a UserCommonBean; any other type, or a missing account,
            // throws and is caught below, making the reply null.
            UserCommonBean userCommonBean = (UserCommonBean) UserManager.getInstance().getCurrentUser();

            //税务机关代码
            String swjgDm = userCommonBean.getSwrySwjgDm();
            params.put("swjgDm", swjgDm);


            //手机号
            String mobile = userCommonBean.getMobile();
            params.put("mobile", mobile);

            String jsonResult = JsonUtil.getJsonStringByGson(params);

            return jsonResult;
        } catch (Exception e){
            e.printStackTrace();
        }
        // null is returned only after an exception; the printed stack trace is the only record of
        // what failed.
        return null;
    }

    @Override
    protected String returnType() {
        return "getUserDataHb";
    }
}
