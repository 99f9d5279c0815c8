/*
 * Tests the X5 and the plain WebView tax pages along the same path: a "taxEcho" handler is added
 * to the JSIManager singleton, and the event singleton's request-type listener is pointed at the
 * matching JSI manager. Then the activity is launched with a "url" extra, and the page side is
 * played by calling exec on the "android" JavaScript interface. Each reply shows up as the
 * WebView's last loaded javascript: URL. The handler and the listener are set before the activity
 * is built, so the first exec already reaches them.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5JavaScriptInterface;
import com.app.baseframework.web.x5web.X5WebEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * TaxX5WebView and TaxWebView: open a page from the "url" extra, answer the page's exec calls
 * through JSIManager, and hand activity results to the registered JS handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxWebViewTest {

    /**
     * Passed as the "url" extra; each test expects it to be the first URL the WebView loads.
     */
    private static final String URL = "http://localhost/tax/index.html";

    /** A page handler that echoes the request and reports activity results back to the page. */
    private static void addTaxHandler() {
        // Runs at the start of each test, before the activity is built, so the interceptor is
        // registered on the shared JSIManager singleton when the page calls exec.
        JSIManager.getInstance().addInterceptor(new AbsJSInterceptor() {
            @Override
            protected String returnType() {
                // The type the page passes as the second exec argument to reach this handler.
                return "taxEcho";
            }

            @Override
            public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
                // The reply is "echo" plus the data length: {"a":1} has 7 characters, so the page
                // gets "echo7".
                return "echo" + data.length();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
                // Replies with callback id "cbR": requestCode 7 with extra v = "ok" gives
                // "result7:ok". The Intent must carry the "v" extra for that text.
                callback.callback("cbR", "taxEcho", "result" + requestCode + ":" + data.getStringExtra("v"));
            }
        });
    }

    @Test
    public void x5PageLoadsAndTalksToHandlers() {
        addTaxHandler();
        // Sends each exec request into X5JSIManager with a callback bound to the view's webUtil.
        // The handler itself was added to JSIManager, and the test expects the X5 path to reach
        // it.
        X5WebEvent.getInstance().setHandleRequestTypeListener((context, callbackId, type, data, webUtil) ->
                X5JSIManager.getInstance().doAction(context, callbackId, type, data, new SmgX5NativeToJsCallback(webUtil)));
        // create() and start() run onCreate and onStart, which load the URL from the extra.
        TaxX5WebView activity = Robolectric.buildActivity(TaxX5WebView.class,
                new Intent().putExtra("url", URL).putExtra("title", "tax")).create().start().get();
        // getView() is cast to a WebView so the Robolectric shadow can report loaded URLs.
        WebView web = (WebView) activity.getWebUtil().getWebView().getView();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        // The page reaches native code through the interface registered under the name "android".
        X5JavaScriptInterface page = (X5JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        // The arguments are the callback id, the type, the JSON data and two empty strings.
        page.exec("cb1", "taxEcho", "{\"a\":1}", "", "");
        // Runs the work posted to the main looper, so the callback URL is loaded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The callback URL carries the callback id, the type, doAction's return value and an empty
        // fourth argument.
        assertEquals("javascript:SMGNativeJS.nativeCallback('cb1','taxEcho','echo7','')", shadowOf(web).getLastLoadedUrl());

        // The activity's result reaches the handler's onActivityResult, which answers with
        // 'result7:ok'.
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("v", "ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:SMGNativeJS.nativeCallback('cbR','taxEcho','result7:ok','')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webkitPageLoadsAndTalksToHandlers() {
        addTaxHandler();
        // Same wiring for the plain WebView, through JSIManager and SmgNativeToJsCallback.
        WebEvent.getInstance().setHandleRequestTypeListener((context, callbackId, type, data, webUtil) ->
                JSIManager.getInstance().doAction(context, callbackId, type, data, new SmgNativeToJsCallback(webUtil)));
        TaxWebView activity = Robolectric.buildActivity(TaxWebView.class,
                new Intent().putExtra("url", URL).putExtra("title", "tax")).create().start().get();
        // Here getWebView() already returns a WebView, so no cast through getView() is needed.
        WebView web = activity.getWebUtil().getWebView();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        JavaScriptInterface page = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        page.exec("cb1", "taxEcho", "{\"a\":1}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:SMGNativeJS.nativeCallback('cb1','taxEcho','echo7','')", shadowOf(web).getLastLoadedUrl());

        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("v", "ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:SMGNativeJS.nativeCallback('cbR','taxEcho','result7:ok','')", shadowOf(web).getLastLoadedUrl());
    }
}
