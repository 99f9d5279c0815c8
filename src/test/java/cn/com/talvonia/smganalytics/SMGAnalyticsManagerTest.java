/*
 * Checks that SMGAnalyticsManager passes events, page views and timed events on to
 * SMGAnalyticsManager17Win, and that this manager uploads them as a Base64-encoded JSON batch.
 * setUp points every upload at a MockWebServer path through the request listener. nextUpload takes
 * one recorded request and decodes it, then polls until the stored id list in
 * SMGEventListPreferences reads "[]". The test takes the opening upload first, records four
 * events, and uses a user change to flush them. nextUpload is public and static because
 * JSINativeAnalyticsTest reuses it.
 */
package cn.com.talvonia.smganalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean;
import cn.com.talvonia.smganalytics.winwin.SMGAnalyticsManager17Win;
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean;
import cn.com.talvonia.smganalytics.winwin.request.AnalystEnvironment;
import cn.com.talvonia.smganalytics.winwin.utils.SMGAnalyticsPreferencesData;
import cn.com.talvonia.smganalytics.winwin.utils.SMGEventListPreferences;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.ApkUtil;

import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The facade fans calls out to the Umeng manager (real SDK) and to the 17Win manager, which batches,
 * persists and uploads Base64 JSON to the collector (here a local server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SMGAnalyticsManagerTest {

    /**
     * Shared by setUp, the test and tearDown, and shut down after each run.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // the request's own address hook: the listener may change the request before it is sent
        SMGAnalyticsManager17Win.INSTANCE.setAnalyticsRequestListener((netRequest, bean) -> {
            // Redirects the request to this server under /mars, then returns the same request
            // object to be sent.
            netRequest.setBaseUrl(server.url("/mars").toString());
            return netRequest;
        });
    }

    @After
    public void tearDown() throws Exception {
        // The listener is held by the singleton, so clearing it stops later tests from posting to
        // a server that has shut down.
        SMGAnalyticsManager17Win.INSTANCE.setAnalyticsRequestListener(null);
        server.shutdown();
    }

    /** Waits for the next upload, lets its success callback run, and returns the decoded batch. */
    public static JSONObject nextUpload(MockWebServer server) throws Exception {
        // Waits up to 5 seconds. takeRequest returns null on timeout, so a missing upload fails at
        // the path check.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/mars/general/batch/collect", request.getPath());
        // The MIME decoder tolerates line breaks inside the Base64 body, and the decoded bytes are
        // read as UTF-8 JSON.
        JSONObject batch = new JSONObject(new String(Base64.getMimeDecoder().decode(request.getBody().readUtf8()), "UTF-8"));
        // Polls at most 500 times at 10 ms, about 5 seconds, and idles the main looper each round
        // so the success callback posted there can clear the saved ids.
        for (int i = 0; i < 500 && !"[]".equals(SMGEventListPreferences.settings.getString("ids", "")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return batch;
    }

    @Test
    public void eventsPageAndTimedEventReachBothManagers() throws Exception {
        // One response for each expected upload, plus a spare.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        }
        Context context = BaseApplication.app;
        // Enables all analytics types with manual page mode. The config's "newApp" and "collector"
        // come back later as the batch's newEventApp and gatherAppName.
        SMGAnalyticsManager.INSTANCE.initAnalytics(true, context, "test", true, SMGAnalyticsManager.INSTANCE.getANALYTICS_TYPE_ALL(),
                new AnalyticsUMConfigBean("um-key", SMGAnalyticsManager.INSTANCE.getPAGE_MODE_MANUAL()),
                new Analytics17WinConfigBean("app", "newApp", null, AnalystEnvironment.TEST, null, "collector"));
        // Initialisation sends a first batch holding "$sdkOpen", and it must be taken before the
        // events under test.
        JSONObject open = nextUpload(server);
        assertEquals("$sdkOpen", open.getJSONArray("data").getJSONObject(0).getString("eventId"));

        SMGAnalyticsManager.INSTANCE.onEvent(context, "click_a", Collections.singletonMap("k", "v"));
        SMGAnalyticsManager.INSTANCE.onPageStart(context, "PageA", "p1");
        SMGAnalyticsManager.INSTANCE.onEventStart("timed");
        // Timed-event start times are stored under the manager's key followed by the app name.
        String umKey = SMGAnalyticsManager.INSTANCE.getSMGAnalyticsUMKey() + ApkUtil.getAppName();
        assertTrue(SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(umKey).containsKey("timed"));
        // Keeps the start and end of the timed event apart in time.
        Thread.sleep(20);
        SMGAnalyticsManager.INSTANCE.onEventEnd(context, "timed", null);
        SMGAnalyticsManager.INSTANCE.onPageEnd(context, "PageA", "p1");
        // Ending the timed event removes its start timestamp.
        assertTrue(SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(umKey).isEmpty());
        // a user change uploads what was collected so far
        SMGAnalyticsManager.INSTANCE.setUuid(context, "user-1");

        JSONObject batch = nextUpload(server);
        assertEquals("newApp", batch.getString("newEventApp"));
        assertEquals("collector", batch.getString("gatherAppName"));
        assertEquals("mobile", batch.getString("gatherEnd"));
        JSONArray data = batch.getJSONArray("data");
        // The four events come in call order: the click, the page view "pv", the timed event, then
        // the page "dwell".
        assertEquals(4, data.length());
        assertEquals("click_a", data.getJSONObject(0).getString("eventId"));
        assertEquals("v", data.getJSONObject(0).getJSONObject("params").getString("k"));
        assertEquals("pv", data.getJSONObject(1).getString("eventType"));
        assertEquals("p1", data.getJSONObject(1).getString("eventPageId"));
        assertEquals("timed", data.getJSONObject(2).getString("eventId"));
        assertEquals("0", data.getJSONObject(2).getJSONObject("params").getString("millisecond"));
        assertEquals("dwell", data.getJSONObject(3).getString("eventType"));
        assertEquals("PageA", data.getJSONObject(3).getString("eventId"));
    }
}
