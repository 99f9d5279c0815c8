/*
 * Tests NoticeManager against a MockWebServer whose replies carry an AES-encrypted JSON array of
 * notices under "data". Responses are queued before the server starts, one per start call, and
 * each start reads back the request to check it is encrypted with the same key and names the app.
 * A callback records every shown inforId in order, so the list tells which notices appeared and
 * how often.
 */
package com.talvonia.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.crypt.AESCrypt;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NoticeManagerTest {

    private static final String KEY = "AES_KEY_16_BYTES";
    private final MockWebServer server = new MockWebServer();
    private final List<String> shown = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * An empty maxVersion puts no upper version bound on the notice.
     */
    private void answer(String inforId) throws Exception {
        answer(inforId, "");
    }

    private void answer(String inforId, String maxVersion) throws Exception {
        // Builds one enabled notice whose title and content follow from the id: id n1 gives title
        // Tn1 and content Cn1.
        String notice = "[{\"inforId\":\"" + inforId + "\",\"projectId\":\"p\",\"title\":\"T" + inforId
                + "\",\"content\":\"C" + inforId + "\",\"url\":\"\",\"browser\":0,\"platform\":0,\"popup\":0,"
                + "\"minVersion\":\"\",\"maxVersion\":\"" + maxVersion + "\",\"enable\":1}]";
        server.enqueue(new MockResponse().setBody(new JSONObject()
                .put("data", AESCrypt.getInstance().encrypt(KEY, notice)).toString()));
    }

    private void start(AppCompatActivity activity, String until) throws Exception {
        NoticeManager.INSTANCE.start(activity, "app1", bean -> shown.add(bean.getInforId()));
        // takeRequest blocks until the manager's request arrives; its body is decrypted with the
        // same key before the appId is checked.
        JSONObject body = new JSONObject(AESCrypt.getInstance().decrypt(KEY, server.takeRequest().getBody().readUtf8()));
        assertEquals("app1", body.getString("appId"));
        // Waits up to 300 rounds of 10 ms for the id; when it never shows, the loop just runs out
        // after about three seconds.
        for (int i = 0; i < 300 && !shown.contains(until); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void noticeIsShownOncePerInforId() throws Exception {
        // Three replies for three start calls, taken in order; the second repeats n1.
        answer("n1");
        answer("n1");
        answer("n2");
        server.start();
        NoticeManager.INSTANCE.setUrl(server.url("/notice").toString());
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

        start(activity, "n1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cn1", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The repeated n1 must not show again and the third start shows n2, so two dialogs are
        // shown in all, one per distinct id.
        start(activity, "n1");
        start(activity, "n2");
        assertEquals("[n1, n2]", shown.toString());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noticeForOlderVersionsOnlyIsNotShown() throws Exception {
        answer("n3", "100"); // this app is version 104
        // A maxVersion equal to the app's version still counts as in range, so n4 is shown while
        // n3 is not.
        answer("n4", "104");
        server.start();
        NoticeManager.INSTANCE.setUrl(server.url("/notice").toString());
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

        // Since n3 never shows, its start waits the full time before n4's start.
        start(activity, "n3");
        start(activity, "n4");
        assertEquals("[n4]", shown.toString());
    }
}
