/*
 * Switches the hosting activity between landscape and portrait when JavaScript asks for it.
 * doAction reads an optional orientation code from the JSON data. When no code is given, it flips
 * the current orientation instead. It then applies the code to the activity and sends the code
 * back through the callback via returnToJs.
 */
package cn.com.talvonia.gstandard.common.js;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 切换屏幕横竖显示
 */
public class JSIOrientationChange extends AbsJSInterceptor {
    @Override
    protected String returnType() {
        return "SMGOrientationChange";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        String orientation = "";
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject;
            try {
                // The request arrives in data as JSON such as {"orientation":"1"}. Bad JSON leaves
                // orientation empty.
                jsonObject = new JSONObject(data);
                orientation = jsonObject.optString("orientation", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        Activity activity = (Activity) context;
        // With no code given the screen is flipped: a portrait screen yields "0", which the switch
        // turns into landscape, and any other orientation yields "1", which becomes portrait.
        if (TextUtils.isEmpty(orientation)) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientation = "0";
            } else {
                orientation = "1";
            }
        }
        switch (orientation) {
            case "0":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "1":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // An unknown code such as "2" leaves the orientation unchanged but is still echoed
            // back to JavaScript.
            default:
                break;
        }
        // The reply goes out through the callback as {"orientation":code}, not through the
        // returned string.
        returnToJs(type, callbackId, callback, orientation);
        return "unsent";

    }

    private void returnToJs(String type, String callbackId, SmgNativeToXCallback callback, String orientation) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("orientation", orientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(callbackId, type, jb.toString());
    }

}
