/*
 * Checks that a web page's "nativeAnalytics" calls reach the analytics collector as events. The
 * calls go through the "android" JavaScript interface of WebNewActivity. The test enables only the
 * 17Win type against a MockWebServer, drains the opening upload, registers JSINativeAnalytics with
 * JSIManager, and routes WebEvent requests to it. Five calls cover a click, a page begin and end,
 * and a timed event begin and end. clearUuid then flushes the batch, which is indexed by event
 * type and id so the checks do not depend on order.
 */
package cn.com.talvonia.smganalytics.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.talvonia.smganalytics.SMGAnalyticsManager;
import cn.com.talvonia.smganalytics.SMGAnalyticsManagerTest;
import cn.com.talvonia.smganalytics.winwin.SMGAnalyticsManager17Win;
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean;
import cn.com.talvonia.smganalytics.winwin.request.AnalystEnvironment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebNewActivity;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's nativeAnalytics call goes through JSIManager to JSINativeAnalytics, which turns its JSON
 * into analytics calls; the 17Win collector (a local server) receives them as web events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JSINativeAnalyticsTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        SMGAnalyticsManager17Win.INSTANCE.setAnalyticsRequestListener(null);
        server.shutdown();
    }

    @Test
    public void pageJsonBecomesAnalyticsCalls() throws Exception {
        // Two responses: one for the opening upload and one for the flushed batch.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        SMGAnalyticsManager17Win.INSTANCE.setAnalyticsRequestListener((netRequest, bean) -> {
            netRequest.setBaseUrl(server.url("/mars").toString());
            return netRequest;
        });
        // The "web" argument comes back as appLanguage on each event. The first config is null
        // because only the "17WinAnalytics" type is enabled.
        SMGAnalyticsManager.INSTANCE.initAnalytics(true, BaseApplication.app, "web", true, "17WinAnalytics", null,
                new Analytics17WinConfigBean("app", "newApp", null, AnalystEnvironment.TEST, null, null));
        // Takes the opening upload, so the next batch holds only the page's events.
        SMGAnalyticsManagerTest.nextUpload(server);

        // registered and wired as the App classes do it
        JSIManager.getInstance().addInterceptor(new JSINativeAnalytics());
        // Every request the web layer handles is passed to JSIManager, with a callback that
        // answers back into the same page.
        WebEvent.getInstance().setHandleRequestTypeListener((context, callbackId, type, data, webUtil) ->
                JSIManager.getInstance().doAction(context, callbackId, type, data, new SmgNativeToJsCallback(webUtil)));
        Intent intent = new Intent().putExtra("url", "about:blank").putExtra("title", "test");
        // "about:blank" gives the activity a URL without loading any real page.
        WebNewActivity activity = Robolectric.buildActivity(WebNewActivity.class, intent).setup().get();
        WebView webView = activity.getWebUtil().getWebView();
        // The bridge registered under "android" is what page scripts call. exec takes a callback
        // id, the action type, the JSON data and two empty extra arguments.
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");

        page.exec("cb1", "nativeAnalytics", "{\"analyticsId\":\"web_click\",\"attributes\":{\"k\":\"v\"}}", "", "");
        // analyticsType "page" with a begin and a matching end for page id "w1" yields a "pv"
        // event and a "dwell" event.
        page.exec("cb2", "nativeAnalytics", "{\"analyticsId\":\"WebPage\",\"analyticsType\":\"page\",\"analyticsDuration\":\"begin\",\"analyticsPageId\":\"w1\"}", "", "");
        page.exec("cb3", "nativeAnalytics", "{\"analyticsId\":\"web_timed\",\"analyticsDuration\":\"begin\"}", "", "");
        // Runs the posted work before the end calls are made.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        // Here attributes is a JSON string nested inside the JSON, not an object. The "step" check
        // below shows that it still ends up in params.
        page.exec("cb4", "nativeAnalytics", "{\"analyticsId\":\"web_timed\",\"analyticsDuration\":\"end\",\"attributes\":\"{\\\"step\\\":\\\"2\\\"}\"}", "", "");
        page.exec("cb5", "nativeAnalytics", "{\"analyticsId\":\"WebPage\",\"analyticsType\":\"page\",\"analyticsDuration\":\"end\",\"analyticsPageId\":\"w1\"}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the user id uploads what was collected so far, as setUuid does in
        // SMGAnalyticsManagerTest.
        SMGAnalyticsManager.INSTANCE.clearUuid(activity);

        JSONArray data = SMGAnalyticsManagerTest.nextUpload(server).getJSONArray("data");
        Map<String, JSONObject> byKey = new HashMap<>();
        // Events are keyed as "eventType:eventId", so the click on web_click is found under
        // "click:web_click".
        for (int i = 0; i < data.length(); i++) {
            JSONObject event = data.getJSONObject(i);
            byKey.put(event.getString("eventType") + ":" + event.getString("eventId"), event);
        }
        assertEquals("v", byKey.get("click:web_click").getJSONObject("params").getString("k"));
        assertEquals("web", byKey.get("click:web_click").getString("appLanguage"));
        assertEquals("w1", byKey.get("pv:WebPage").getString("eventPageId"));
        // The timed event arrives as a click that carries the attributes sent with its end call.
        assertEquals("2", byKey.get("click:web_timed").getJSONObject("params").getString("step"));
        assertEquals("w1", byKey.get("dwell:WebPage").getString("eventPageId"));
        assertEquals("web", byKey.get("dwell:WebPage").getString("appLanguage"));
    }
}
