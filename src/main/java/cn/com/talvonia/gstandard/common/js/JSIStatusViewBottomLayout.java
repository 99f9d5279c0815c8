/*
 * Answers the statusViewBottomLayout request type without acting: doAction ignores all its
 * arguments, never calls the callback and returns "unsent".
 */
package cn.com.talvonia.gstandard.common.js;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

public class JSIStatusViewBottomLayout extends AbsJSInterceptor {
    @Override
    protected String returnType() {
        return "statusViewBottomLayout";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return "unsent";
    }
}
