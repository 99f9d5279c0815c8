/*
 * Checks one round trip of the page-to-native bridge. First a navBarTitle interceptor is added to
 * JSIManager and WebEvent's request listener is pointed at JSIManager. Then a WebNewActivity is
 * built, and the interface registered as "android" is taken from its WebView. Each exec call must
 * end in a javascript: URL loaded on that WebView, carrying the callback id, the type, the result
 * and an error part.
 */
package com.app.baseframework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The JS bridge on the system-WebView path: a page's exec reaches JSIManager and the answer comes
 * back to the page as a javascript: call.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {

    @Test
    public void execIsAnsweredThroughJSIManager() {
        // a page handler for one of the types JSIManager answers itself
        JSIManager.getInstance().addInterceptor(new AbsJSInterceptor() {
            @Override
            protected String returnType() {
                return "navBarTitle";
            }

            @Override
            public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
                // Returns the data field of the JSON argument. For {"data":"hello"} that is hello,
                // which becomes the third argument of the callback.
                return JsonUtil.parserJsonString(data, "data");
            }
        });
        // wired as the App classes do it
        WebEvent.getInstance().setHandleRequestTypeListener((context, callbackId, type, data, webUtil) ->
                JSIManager.getInstance().doAction(context, callbackId, type, data, new SmgNativeToJsCallback(webUtil)));

        Intent intent = new Intent().putExtra("url", "about:blank").putExtra("title", "test");
        WebNewActivity activity = Robolectric.buildActivity(WebNewActivity.class, intent).setup().get();
        WebView webView = activity.getWebUtil().getWebView();
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");

        page.exec("cb1", "navBarTitle", "{\"data\":\"hello\"}", "", "");
        // Idling the main looper lets any posted load run before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:SMGNativeJS.nativeCallback('cb1','navBarTitle','hello','')",
                shadowOf(webView).getLastLoadedUrl());

        page.exec("cb2", "noSuchType", "{}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        // No interceptor handles noSuchType, so the result part is empty and the error part
        // carries code 1002. Only the prefix and the code are checked, not the full error text.
        assertTrue(answer, answer.startsWith("javascript:SMGNativeJS.nativeCallback('cb2','noSuchType','','"));
        assertTrue(answer, answer.contains("1002"));
    }
}
