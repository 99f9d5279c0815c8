/*
 * Handles the JS bridge action registered as "webBrowser". It takes a URL from the "data" field of
 * the JSON payload and, if it is an http or https address, opens it outside the app with an
 * ACTION_VIEW intent.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSIWebBrowser extends AbsJSInterceptor {
    @Override
    protected String returnType() {
        // Key under which this interceptor answers bridge calls.
        return "webBrowser";
    }

    @Override
    public String doAction(Context context, String ownerId, String ownerType, String data, SmgNativeToXCallback callback) {
        return openBrowser(context, ownerId, ownerType, data);
    }

    /**
     * open other browser
     *
     * @param context
     * @param ownerId
     * @param ownerType
     * @param data
     */
    private String openBrowser(Context context, String ownerId, String ownerType, String data) {
        String url = "";
        if (StringUtil.isNotBlank(data)) {
            // This is a plain substring test done before parsing. A parse error or a missing key
            // leaves url as "".
            if (data.contains("data")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    url = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty or non-web URL fails both checks, so nothing is launched.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            Uri content_url = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            context.startActivity(intent);
        }
        // The same value comes back whether or not an activity was started.
        return "unsent";
    }
}
