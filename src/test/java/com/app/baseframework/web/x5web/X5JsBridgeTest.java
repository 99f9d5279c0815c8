/*
 * Drives the X5 bridge end to end without the X5 core. The global X5WebEvent listener is pointed
 * at X5JSIManager, and a navBarTitle interceptor is added to JSIManager. A WebX5Fragment with an
 * about:blank url argument is then attached to a plain FragmentActivity. Its web view is a system
 * WebView, so Robolectric's shadow can return the "android" interface and record what the bridge
 * loads.
 */
package com.app.baseframework.web.x5web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's exec call on the X5 bridge, as WebX5Fragment wires it (no X5 core: system WebView).
 */
@RunWith(RobolectricTestRunner.class)
public class X5JsBridgeTest {

    @Test
    public void execReachesJsiManagerAndAnswersThePage() {
        // the global wiring of the App classes: page requests go to X5JSIManager
        X5WebEvent.getInstance().setHandleRequestTypeListener((context, callbackId, type, data, webUtil) ->
                X5JSIManager.getInstance().doAction(context, callbackId, type, data, new SmgX5NativeToJsCallback(webUtil)));
        // The interceptor is added to JSIManager, not to X5JSIManager. The navBarTitle answer
        // below shows that a request routed through X5JSIManager still reaches it.
        JSIManager.getInstance().addInterceptor(new AbsJSInterceptor() {
            @Override
            protected String returnType() {
                return "navBarTitle";
            }

            @Override
            public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
                // The prefix makes the answer differ from the input. For {"data":"Tax"} the result
                // is title:Tax, so the assertion proves this method's return value reached the
                // page.
                return "title:" + JsonUtil.parserJsonString(data, "data");
            }
        });
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WebX5Fragment fragment = new WebX5Fragment();
        Bundle args = new Bundle();
        args.putString("url", "about:blank");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its webUtil and web view exist on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // getView() yields the android WebView that Robolectric's shadow works on.
        WebView web = (WebView) fragment.webUtil.getWebView().getView();
        X5JavaScriptInterface bridge = (X5JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");

        // a default type that JSIManager answers itself through the native-to-JS callback
        bridge.exec("cb1", "navBarTitle", "{\"data\":\"Tax\"}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:SMGNativeJS.nativeCallback('cb1','navBarTitle','title:Tax','')",
                shadowOf(web).getLastLoadedUrl());

        // an unknown type gets the "unsupported" error 1002
        bridge.exec("cb2", "noSuchType", "{}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the system-WebView test, the whole error JSON is checked here. It sits inside a
        // single-quoted JS string with each double quote escaped by a backslash, and the Java
        // literal doubles every backslash.
        assertEquals("javascript:SMGNativeJS.nativeCallback('cb2','noSuchType','',"
                        + "'{\\\"code\\\":\\\"1002\\\",\\\"msg\\\":\\\"客户端不支持此交互类型\\\"}')",
                shadowOf(web).getLastLoadedUrl());
    }
}
