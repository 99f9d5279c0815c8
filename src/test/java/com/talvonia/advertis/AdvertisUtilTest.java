/*
 * Tests AdvertisUtil against a MockWebServer whose reply is AES-encrypted JSON under "data"; the
 * request body is decrypted with the same key. Before any fetch, the container shows a loading
 * view. After checkViewUpdate, and after the main looper is polled until the result listener
 * answers, the container holds an AdvertisView. Its pages follow orderNum, and the item whose time
 * window is over is left out. A tap opens WebNewActivity for a clickLinkUrl or calls the
 * native-mapping listener for a visitLinkUrl; when a click listener returns true, only that
 * listener runs.
 */
package com.talvonia.advertis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.crypt.AESCrypt;
import com.app.baseframework.web.WebNewActivity;
import com.talvonia.advertis.bean.AdvertisConfigureBean;
import com.talvonia.advertis.bean.AdvertisItemBean;
import com.talvonia.advertis.define.IAdvertisNetResultListener;
import com.talvonia.advertis.viewpager.ViewPageAdapter;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdvertisUtilTest {

    /**
     * The test encrypts the reply and decrypts the request with this key, so the assertions pass
     * only if AdvertisUtil uses the same key.
     */
    private static final String KEY = "YOUR_AES_KEY_16B";
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by the result listener; it stays null until a callback fires, and the polling loop waits
     * on it.
     */
    private String answer;
    private AdvertisItemBean clicked, mapped;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void refreshShowsAdsAndTapsGoToListenerWebOrNativeMapping() throws Exception {
        // With checkActivities on, starting an activity that the manifest does not declare throws,
        // so the web page start below is checked for real.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        // "x" carries a time window that has already ended, so it is expected to be dropped; "a"
        // (orderNum 1) and "b" (orderNum 2) remain in that order.
        String data = "{\"timestamp\":\"100\",\"dataList\":[{\"moduleCode\":\"Home\",\"advertisItems\":["
                + "{\"orderNum\":0,\"times\":[{\"startTime\":\"0\",\"endTime\":\"1\"}],\"advertisItem\":{\"itemId\":\"x\",\"clickLinkUrl\":\"http://localhost/x\"}},"
                + "{\"orderNum\":2,\"advertisItem\":{\"itemId\":\"b\",\"visitLinkUrl\":\"mine/info\"}},"
                + "{\"orderNum\":1,\"advertisItem\":{\"itemId\":\"a\",\"clickLinkUrl\":\"http://localhost/a\"}}]}]}";
        server.enqueue(new MockResponse().setBody(new JSONObject()
                .put("data", AESCrypt.getInstance().encrypt(KEY, data)).toString()));
        server.start();
        AdvertisEvent event = AdvertisEvent.getInstance();
        event.setAdvertisNetResultListener(new IAdvertisNetResultListener() {
            public void iResultStart() {
            }

            public void iResultSuccess(String data) {
                answer = data;
            }

            public void iResultFailure(Throwable ex) {
                answer = ex.toString();
            }
        });
        event.setAdvertisNativeMappingListener((context, item) -> mapped = item);

        FrameLayout container = new FrameLayout(app);
        AdvertisUtil.INSTANCE.setAdvertisView(app, "Home", container,
                new AdvertisConfigureBean(AdvertisConfigureBean.ShowType.LoopPlayback), null);
        // Nothing is cached for "Home" yet, so the first child is a loading view and not an
        // AdvertisView.
        assertTrue(!(container.getChildAt(0) instanceof AdvertisView)); // nothing cached: loading view

        String url = server.url("").toString();
        // server.url("") ends in "/", which is cut off so that the base plus "/ads" has no double
        // slash.
        AdvertisUtil.INSTANCE.setAppID("app1").setBaseUrl(url.substring(0, url.length() - 1)).setMethodUrl("/ads");
        AdvertisUtil.INSTANCE.checkViewUpdate(app, AdvertisUtil.INSTANCE.getNetRequest());
        // Waits up to 500 rounds of 10 ms, idling the main looper so that callbacks posted to it
        // run.
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String body = server.takeRequest().getBody().readUtf8();
        assertEquals("app1", new JSONObject(AESCrypt.getInstance().decrypt(KEY, body)).getString("appId"));
        assertEquals(1, AdvertisUtil.INSTANCE.getAdvertisModelBeans().size());
        AdvertisView view = (AdvertisView) container.getChildAt(0);
        ViewPager pager = view.findViewById(R.id.advertisViewPager);
        // Two indicator dots, one for each item that remains after "x" is dropped.
        assertEquals(2, ((LinearLayout) view.findViewById(R.id.advertisPointGroup)).getChildCount());
        View first = ((ViewPageAdapter) pager.getAdapter()).getIvList().get(0);
        View second = ((ViewPageAdapter) pager.getAdapter()).getIvList().get(1);

        first.performClick(); // sorted by orderNum, the expired "x" left out: "a", a web link
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/a", web.getStringExtra("url"));

        second.performClick(); // "b", a native page
        assertEquals("b", mapped.getItemId());
        // A native mapping starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The listener returns true once it has recorded the item, and the tap then starts no web
        // page.
        event.setAdvertisClickListener((v, item) -> (clicked = item) != null);
        first.performClick();
        assertEquals("a", clicked.getItemId());
        assertNull(shadowOf(app).getNextStartedActivity());
        // AdvertisEvent is a singleton, so the click listener is removed for the tests that
        // follow.
        event.setAdvertisClickListener(null);
    }
}
