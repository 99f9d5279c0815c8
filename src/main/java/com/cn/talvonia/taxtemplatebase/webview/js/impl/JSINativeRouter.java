/*
 * Lets H5 open a route through SMGRouterBox's JS router, with three outcomes: an unknown route is
 * reported as an error in onLost; a route that resolves to another JS handler has the request
 * forwarded, and that handler answers it directly; otherwise a page opens and the reply waits
 * until onActivityResult. The callbackId and type fields remember the pending request, and a null
 * type means nothing is pending.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;

/**
 * H5通过路由打开原生页面或服务 {"data":"路由地址"}
 * 打开的页面关闭时带回的resultData(见closeView)返回给H5
 */
public class JSINativeRouter extends AbsJSInterceptor {
    // 路由页面的请求码
    public static final int REQUEST_CODE = 0x9010;
    String callbackId, type;

    @Override
    public String doAction(final Context context, final String callbackId, final String type, String data, final SmgNativeToXCallback callback) {
        String path = JsonUtil.parserJsonString(data, "data");
        if (StringUtil.isBlank(path)) {
            return "error";
        }
        this.callbackId = callbackId;
        this.type = type;
        Object result = SMGRouterBox.Companion.getInstance().onAction(context, SMGRouterBox.Companion.getSMGJSRouter(), path, REQUEST_CODE, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                // Clears the pending mark so no second reply follows; the reply below still uses
                // the original type through the captured parameter.
                JSINativeRouter.this.type = null;
                callback.callback(callbackId, type, "", new JsErrorBean("9999", "未找到指定的路由"));
            }

            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
            }
        });
        if (result instanceof AbsJSInterceptor) {
            //路由到的是js服务，交由服务处理
            this.type = null;
            // Forwards the original data unchanged, so the service receives the same {"data":...}
            // payload.
            return ((AbsJSInterceptor) result).doAction(context, callbackId, type, data, callback);
        }
        return "unsent";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);
        if (requestCode == REQUEST_CODE && type != null) {
            // resultCode is not checked: a page closed without result data still answers H5 with
            // an empty string.
            String resultData = data == null ? null : data.getStringExtra("resultData");
            callback.callback(callbackId, type, resultData == null ? "" : resultData);
            // Reset so that each request is answered at most once.
            type = null;
        }
    }

    @Override
    protected String returnType() {
        return "nativeRouter";
    }

}
