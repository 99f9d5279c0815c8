/*
 * Drives the scan-and-submit page end to end under Robolectric. A JSON code with an upload address
 * and an id is passed in as the SCAN_CONTENT extra. Photos are added through the album picker, one
 * is removed in the photo browser, and the submit button sends a multipart request to a
 * MockWebServer. The helpers `cell` and `addPhoto` read the `page` and `grid` fields, so the page
 * must be built before they run. The server must be started before its URL is written into the
 * code string, since `url()` needs the bound port.
 */
package com.cn.talvonia.hebei.activity.scansubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.photo.imps.PhotoBrowserActivity;
import com.cn.talvonia.hebei.activity.scansubmit.imps.ScanSubmitActivity;
import com.cn.talvonia.hebei.common.base.TemplateApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hebei scan-and-upload page ("SU&" codes): album photos, browse and delete one, multipart upload to the code's address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class ScanSubmitActivityTest {

    /**
     * Only one response is queued for this server, so the test expects exactly one request from
     * the page; `tearDown` shuts the server down after each test.
     */
    private final MockWebServer server = new MockWebServer();
    private ScanSubmitActivity page;
    private GridView grid;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Asks the adapter for a fresh view at the position instead of reading a laid-out child, so no
     * measure or layout pass is needed. The last position is the add cell, because a page with no
     * photos starts at count 1.
     */
    private android.view.View cell(int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_submit_item);
    }

    /**
     * Writes a 40x30 JPEG whose red channel is `shade`, so each call gives a distinct file name
     * and image in the cache dir. It then adds the photo the way a user would: click the add cell,
     * choose the album button in the popup, and answer the ACTION_PICK request with the file's
     * Uri.
     */
    private void addPhoto(int shade) throws Exception {
        File photo = new File(page.getCacheDir(), "p" + shade + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(shade, 80, 160));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With one photo already added, `before` is 2, so the add cell clicked is at position 1.
        // The final wait needs `before` to check that exactly one cell was added.
        int before = grid.getAdapter().getCount();
        cell(before - 1).performClick();
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choose_photo).performClick();
        // The picker may be started after the click returns, so the test waits until a
        // started-for-result intent is queued before taking it.
        HbTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        HbTestSupport.waitFor(() -> grid.getAdapter().getCount() == before + 1);
    }

    @Test
    public void addBrowseDeleteAndUpload() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        server.start();
        // The permission is granted up front so choosing from the album goes straight to
        // ACTION_PICK instead of stopping at a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String code = "{\"QR_UPLOAD_URL\":\"" + server.url("/wszx-web/api/mobile/qrcode/uploadFiles") + "\",\"QR_ID\":\"qr-1\"}";
        // `setup()` takes the activity through create, start and resume, so the grid and its
        // adapter exist on the next line.
        page = Robolectric.buildActivity(ScanSubmitActivity.class, new Intent().putExtra("SCAN_CONTENT", code)).setup().get();
        grid = page.findViewById(R.id.gv_scansubmit_pics);
        // Only the add cell exists at first, and submit stays disabled until at least one photo is
        // in the grid.
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(page.findViewById(R.id.btn_scansubmit_submit).isEnabled());

        addPhoto(10);
        addPhoto(200);
        assertTrue(page.findViewById(R.id.btn_scansubmit_submit).isEnabled());

        // browse from the second photo and delete it
        cell(1).performClick();
        // The photo cell starts the browser for a result. The same `browse` intent is later handed
        // back through `receiveResult` so the page matches the answer to its request.
        Intent browse = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PhotoBrowserActivity.class.getName(), browse.getComponent().getClassName());
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, browse).setup().get();
        // Two photos give two flipper children, and the title "2/2" shows the browser opened at
        // the clicked second photo.
        assertEquals(2, ((ViewFlipper) browser.findViewById(R.id.vf_photo_browser)).getChildCount());
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_center_title)).getText().toString());
        browser.getWindow().getDecorView().findViewWithTag("delete").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(browser.isFinishing());
        // Feeds the browser's own result intent back to the page. Afterwards the count of 2 means
        // one photo plus the add cell.
        shadowOf(page).receiveResult(browse, 36883, shadowOf(browser).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());

        // the photo left goes up as a "files" part, the code as qrCodeInfo
        page.findViewById(R.id.btn_scansubmit_submit).performClick();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // ISO-8859-1 maps every byte to one char, so the binary JPEG bytes in the body can be read
        // as a string without decoding errors.
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        assertEquals("/wszx-web/api/mobile/qrcode/uploadFiles", request.getPath());
        assertTrue(body.contains("name=\"qrCodeInfo\"") && body.contains("qr-1"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every `name="files"`. Exactly one means only the surviving photo was sent.
        assertEquals(1, body.split("name=\"files\"", -1).length - 1);
        // The page finishes only after the success response, so the toast below is read after that
        // point.
        HbTestSupport.waitFor(page::isFinishing);
        assertEquals("上传图片成功", ShadowToast.getTextOfLatestToast());
    }
}
