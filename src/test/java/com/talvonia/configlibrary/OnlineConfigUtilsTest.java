/*
 * Tests OnlineConfigUtils against a MockWebServer with AES-encrypted bodies in both directions.
 * The first fetch sends timestamp "0" and gets back timestamp "7" with two records, which land in
 * the cache under "cfg". A second fetch sends "7" and gets a 500 error; it reports an ErrorInfo
 * and leaves the cached values in place. fetch clears answer and polls the main looper until a
 * listener callback sets it.
 */
package com.talvonia.configlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.okhttp.exception.ErrorInfo;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.AESCrypt;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OnlineConfigUtilsTest {

    /**
     * Both the reply and the request are encrypted and decrypted with this key, so the code under
     * test must use the same one.
     */
    private static final String KEY = "YOUR_AES_KEY_16B";
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the data String on success, the ErrorInfo on failure, and null while waiting.
     */
    private Object answer;

    private final IGetOnlineConfigNetResultListener listener = new IGetOnlineConfigNetResultListener() {
        public void iResultStart() {
        }

        public void iResultSuccess(String data) {
            answer = data;
        }

        public void iResultFailure(ErrorInfo errorInfo) {
            answer = errorInfo;
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A new OnlineConfigUtils is built for each fetch; the cache for key "cfg" is read through the
     * companion, which is how the second fetch picks up the first reply's timestamp.
     */
    private void fetch() throws InterruptedException {
        answer = null;
        // The trailing "/" is cut off so that the base plus "/config" has a single slash.
        String url = server.url("").toString();
        new OnlineConfigUtils().setAppID("app1").setKey("cfg").setBaseUrl(url.substring(0, url.length() - 1))
                .setMethodUrl("/config").setIGetOnlineConfigNetResultListener(listener).getConfig();
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Parses the cached JSON for "cfg" into beans and returns the value of the first one whose key
     * matches, or null if none does.
     */
    private String valueOf(String key) {
        List<OnlineConfigBean> beans = JsonUtil.getClazzByGson(OnlineConfigUtils.Companion.getOnlineConfigCache("cfg"), OnlineConfigBean.class);
        for (OnlineConfigBean bean : beans) {
            if (bean.getOnlineParamKey().equals(key)) return bean.getOnlineParamValue();
        }
        return null;
    }

    @Test
    public void fetchCachesConfigAndFailedFetchKeepsIt() throws Exception {
        String data = "{\"timestamp\":\"7\",\"configItemList\":{\"records\":["
                + "{\"configItemId\":1,\"onlineParamKey\":\"UserInfo\",\"onlineParamValue\":\"http://localhost/u\"},"
                + "{\"configItemId\":2,\"onlineParamKey\":\"Help\",\"onlineParamValue\":\"on\"}]}}";
        server.enqueue(new MockResponse().setBody(new JSONObject()
                .put("data", AESCrypt.getInstance().encrypt(KEY, data)).toString()));
        fetch();
        String body = server.takeRequest().getBody().readUtf8();
        // No cache exists yet, so the first request carries timestamp "0".
        assertEquals("0", new JSONObject(AESCrypt.getInstance().decrypt(KEY, body)).getString("timestamp"));
        assertEquals("http://localhost/u", valueOf("UserInfo"));
        assertEquals("on", valueOf("Help"));

        server.enqueue(new MockResponse().setResponseCode(500));
        fetch();
        // The cast fails if a data String arrived, so this confirms the failure callback ran.
        assertNotNull((ErrorInfo) answer);
        // The second request carries "7" from the first reply, which shows the timestamp was
        // stored.
        assertEquals("7", new JSONObject(AESCrypt.getInstance().decrypt(KEY,
                server.takeRequest().getBody().readUtf8())).getString("timestamp"));
        // The failed fetch left the cached records intact.
        assertEquals("on", valueOf("Help"));
    }
}
