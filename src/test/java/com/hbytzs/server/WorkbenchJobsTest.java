/*
 * Runs three app jobs against a local TaxServer that is started before each test: the search hot
 * keys, the QR photo upload and the 17Win analytics batch. setUp starts the server and points the
 * app's GStandard config and environment switcher at it. tearDown clears the analytics request
 * hook and stops the server. Each request reports to a Result listener, and the test calls
 * waitFor, which drains the main looper, until that listener holds a value. The test then reads
 * the server's side through plain GETs to check what actually arrived.
 */
package com.hbytzs.server;

import static com.hbytzs.server.TaxServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.Uri;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;
import cn.com.talvonia.smganalytics.winwin.SMGAnalyticsManager17Win;
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean;
import cn.com.talvonia.smganalytics.winwin.request.AnalystEnvironment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search hot keys, the QR photo upload and the 17Win batch against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WorkbenchJobsTest {

    /**
     * A server is started for each test; the tests query it directly to see what the app sent.
     */
    private TaxServer server;

    @Before
    public void setUp() throws Exception {
        server = TaxServerTestSupport.start();
        // Must come after start, because the app's addresses are rewritten to the base URL, which
        // carries the port the server picked.
        TaxServerTestSupport.pointAppAt(server);
    }

    @After
    public void tearDown() {
        // The hook set in analyticsBatchIsCollected sits on a singleton and captures this test's
        // server, so it is cleared before that server stops.
        SMGAnalyticsManager17Win.INSTANCE.setAnalyticsRequestListener(null);
        server.stop();
    }

    /** Records the result object (or the failure text) of one request. */
    static final class Result implements INetResultListener {
        /**
         * Volatile because the callbacks can run on another thread while the test thread polls
         * this field in waitFor; null means no answer has come yet.
         */
        volatile Object value;

        public void iResultStart(String tag) {
        }

        public void iResultSuccess(NetResponse response, String tag) {
            // The stored object is what the tests later cast to GStandardHttpObjectParser.
            value = response.getResult();
        }

        public void iResultFailure(NetException e, String tag) {
            // A failure is kept as text with a "failed: " prefix, so it is non-null and can be
            // told apart from a success object; the broken-upload check looks for this prefix.
            value = "failed: " + e.getMsgInfo();
        }
    }

    @Test
    public void hotKeysAndPhotoUpload() throws Exception {
        Result keys = new Result();
        GStandardNetMethods.requesetSearchHotKeys("hot", keys);
        waitFor(() -> keys.value != null);
        List<String> names = new ArrayList<>();
        // iParser yields DynamicLayoutContentBean items; their names are kept in order, so the
        // assertion below also checks the order.
        for (Object item : (List<?>) ((GStandardHttpObjectParser) keys.value).iParser()) names.add(((DynamicLayoutContentBean) item).getItemName());
        assertEquals(List.of("发票查验", "个税申报", "社保缴费"), names);

        // a PC page's upload QR code; the app sends the photo to its QR_UPLOAD_URL
        String qr = TaxServerTestSupport.get(server, "/api/mobile/qrcode/create").getString("value");
        // The QR value is itself a JSON string; its QR_UPLOAD_URL replaces the static upload
        // address, so submitPhoto posts to this server.
        GStandardNetMethods.URL_SUBMIT_PHOTO = new org.json.JSONObject(qr).getString("QR_UPLOAD_URL");
        File photo = new File(BaseApplication.app.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 60x40 JPEG so the upload has readable image bytes.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Result upload = new Result();
        // The full qr text goes with the upload; listFiles below is queried with the same text to
        // find the files filed under it.
        GStandardNetMethods.submitPhoto("up", Collections.singletonList(new PhotoBean(Uri.fromFile(photo).toString(), "receipt.jpg")), qr, upload);
        waitFor(() -> upload.value != null);
        assertEquals(true, ((GStandardHttpObjectParser) upload.value).isSuccess());
        // The qr text is JSON, so it is URL-encoded before it goes into the query string.
        JSONArray listed = TaxServerTestSupport.get(server, "/api/mobile/qrcode/listFiles?qrCodeInfo=" + URLEncoder.encode(qr, "UTF-8")).getJSONArray("value");
        assertEquals(1, listed.length());
        assertEquals("receipt.jpg", listed.getJSONObject(0).getString("name"));

        // a photo that cannot be read stops the whole set, and the caller hears of it
        Result broken = new Result();
        // The first photo exists, but "gone.jpg" is never written, so reading the second entry
        // fails.
        GStandardNetMethods.submitPhoto("up", List.of(new PhotoBean(Uri.fromFile(photo).toString(), "again.jpg"),
                new PhotoBean(Uri.fromFile(new File(photo.getParent(), "gone.jpg")).toString(), "gone.jpg")), qr, broken);
        waitFor(() -> broken.value != null);
        assertEquals(true, String.valueOf(broken.value).startsWith("failed: "));
        // Still one file, so "again.jpg", which was readable, was not stored either when the set
        // failed.
        assertEquals(1, TaxServerTestSupport.get(server, "/api/mobile/qrcode/listFiles?qrCodeInfo=" + URLEncoder.encode(qr, "UTF-8")).getJSONArray("value").length());
    }

    @Test
    public void analyticsBatchIsCollected() throws Exception {
        // the request's own address hook points the collector at the stand-in
        SMGAnalyticsManager17Win.INSTANCE.setAnalyticsRequestListener((request, bean) -> {
            // Moves the batch to the server's /mars path; returning the request lets it go ahead.
            request.setBaseUrl(server.getBaseUrl() + "/mars");
            return request;
        });
        SMGAnalyticsManager.INSTANCE.initAnalytics(true, BaseApplication.app, "test", true, SMGAnalyticsManager.INSTANCE.getANALYTICS_TYPE_17WIN(),
                null, new Analytics17WinConfigBean("app", "hbApp", null, AnalystEnvironment.TEST, null, "hebei"));
        // batches gives an empty array on any error, so polling keeps going rather than throwing;
        // after 1000 tries waitFor stops and the assertions below fail.
        waitFor(() -> batches().length() > 0);
        JSONArray batches = batches();
        assertEquals("hbApp", batches.getJSONObject(0).getString("newEventApp"));
        assertEquals("$sdkOpen", batches.getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("eventId"));
    }

    private JSONArray batches() {
        try {
            return TaxServerTestSupport.get(server, "/mars/general/batch/list").getJSONArray("value");
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
