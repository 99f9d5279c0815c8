/*
 * Decides whether a network response means the login session has expired and, if so, tells the
 * user and the rest of the app. `check` is the public entry and returns the result of
 * `checkTGCTimeout` unchanged: false means the response was intercepted, and true means the caller
 * may go on. The expiry test reads either a GStandardHttpObjectParser result or the result's text
 * parsed as JSON. An expired session is signalled by a long Toast plus a TokenExpireEvent posted
 * on the default EventBus with the caller's tag.
 */
package cn.com.talvonia.gstandard.common.base;

import android.widget.Toast;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class GStandardBaseResponeFilter {

    /**
     * Returns false only when the response is a session timeout, which has already been handled by
     * the time the call returns; callers should stop processing in that case.
     */
    public static Boolean check(NetResponse mResponse, String tag) {
        Boolean interceptTimeout = checkTGCTimeout(mResponse, tag);
        if (!interceptTimeout) {
            return false;
        }

        return true;
    }

    private static Boolean checkTGCTimeout(NetResponse mResponse, String tag) {
        try {
            if (mResponse != null) {
                if (mResponse.getResult() instanceof GStandardHttpObjectParser) {
                    // A parsed result counts as expired only when isSuccess() is false and the
                    // message equals "ajaxSessionTimeOut". A failed response with any other
                    // message passes through as true.
                    if (!((GStandardHttpObjectParser) mResponse.getResult()).isSuccess() && "ajaxSessionTimeOut".equals(((GStandardHttpObjectParser) mResponse.getResult()).message)) {
                        Toast.makeText(BaseApplication.app, "登录过期，请重新登录！", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new TokenExpireEvent("登录过期，请重新登录！", tag));
                        return false;
                    }
                } else {
                    // Results that are not parser objects are read as JSON text. A missing
                    // "success" key is treated the same as success=false, but the result is still
                    // intercepted only when "message" is "ajaxSessionTimeOut".
                    JSONObject jsonObject = new JSONObject(mResponse.getResult().toString());
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        if(jsonObject.has("message") && "ajaxSessionTimeOut".equals(jsonObject.getString("message"))) {
                            Toast.makeText(BaseApplication.app, "登录过期，请重新登录！", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new TokenExpireEvent("登录过期，请重新登录！", tag));
                            return false;
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception here, for example non-JSON text or a null result whose toString()
            // throws, is swallowed, and the method falls through to true so the response is not
            // intercepted.
            e.printStackTrace();
        }
        return true;
    }
}
