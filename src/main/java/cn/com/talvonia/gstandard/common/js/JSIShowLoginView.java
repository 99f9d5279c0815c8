/*
 * Answers the request type that returnType names showLogin by opening the login screen through
 * GStandardLoginUtil. The data and callback are ignored, so JavaScript gets no reply through the
 * callback.
 */
package cn.com.talvonia.gstandard.common.js;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * @description: JS调用登录界面
 */
public class JSIShowLoginView extends AbsJSInterceptor {
    @Override
    protected String returnType() {
        return "showLogin";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        GStandardLoginUtil.showLogin(context);
        // Returns an empty string, not the "unsent" that the other interceptors return.
        return "";
    }
    private void clearCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {

            }
        });
        cookieManager.flush();
    }
}
