/*
 * Drives the photo submission screen end to end under Robolectric, with a MockWebServer standing
 * in for the upload endpoint. The test feeds nine generated JPEGs through the album picker and
 * checks the grid and the submit button. It opens the photo browser on one photo, deletes it, and
 * passes the browser's result back to the submit screen. It then submits and inspects the recorded
 * multipart request. Finally it waits for the screen to reset.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.photo.imps.PhotoBrowserActivity;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import com.app.baseframework.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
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

/**
 * Photo upload: up to nine photos from the album, browse and delete one, multipart upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScanSubmitActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server; the
     * server is started inside the test, after its response is queued.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Releases the server's port so later test classes can start their own servers.
        server.shutdown();
    }

    /**
     * Builds a fresh cell through the adapter with a null convertView instead of reading the
     * grid's laid-out children, so no layout pass is needed. The test then clicks the returned
     * image view, which is where the screen's per-cell behaviour is triggered.
     */
    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_submit_item);
    }

    @Test
    public void addNineBrowseDeleteAndUpload() throws Exception {
        // Only one response is queued, so only the single upload request made later is expected to
        // succeed.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        server.start();
        // The upload URL points at the mock server, so the path asserted after submitting must
        // match the one given here.
        Intent start = new Intent().putExtra("KEY_SCANNING_URL", server.url("/api/mobile/qrcode/uploadFiles").toString())
                .putExtra("KEY_SCANNING_CODE", "qr-1").putExtra("KEY_UPLOAD_TYPE", 0);
        ScanSubmitActivity activity = Robolectric.buildActivity(ScanSubmitActivity.class, start).setup().get();
        GridView grid = activity.findViewById(R.id.gv_scansubmit_pics);
        // Before any photo is added, the grid holds only the trailing "add" cell, and submitting
        // is disabled.
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.btn_scansubmit_submit).isEnabled());

        // the "add" cell opens the picker window; "choose photo" opens the album
        for (int i = 0; i < 9; i++) {
            File photo = new File(activity.getCacheDir(), "p" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each photo gets a different red channel (0, 20, … 160 for i = 0..8), so the nine
            // files differ in content as well as in name.
            bitmap.eraseColor(Color.rgb(20 * i, 80, 160));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The last cell is always the "add" cell, so its position moves from 0 to 8 as photos
            // are added.
            cell(grid, grid.getAdapter().getCount() - 1).performClick();
            shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choose_photo).performClick();
            // Consumes the recorded picker launch, so the next loop pass sees only its own launch.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Returns the file URI the way an album app would, using the request intent the screen
            // sent.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // Nine photos plus the "add" cell make 10.
        assertEquals(10, grid.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.btn_scansubmit_submit).isEnabled());
        // With nine photos, position 9 is the "add" cell; clicking it now shows the limit dialog
        // instead of the picker window.
        cell(grid, 9).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString().contains("最多提交9张图片"));
        ShadowDialog.getLatestDialog().dismiss();

        // browse from the second photo, delete it
        cell(grid, 1).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoBrowserActivity.class.getName(), browse.getComponent().getClassName());
        // Starts the browser from the exact intent the submit screen built, so it receives the
        // same photo list extra.
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, browse).setup().get();
        ViewFlipper flipper = browser.findViewById(R.id.vf_photo_browser);
        // The browser holds only the nine photos; the "add" cell is not passed to it.
        assertEquals(9, flipper.getChildCount());
        assertEquals(1, flipper.getDisplayedChild());
        // The title is 1-based: displayed child 1 shows as "2/9".
        assertEquals("2/9", ((TextView) browser.findViewById(R.id.tv_center_title)).getText().toString());
        browser.getWindow().getDecorView().findViewWithTag("delete").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(browser.isFinishing());
        // After deletion the browser finishes with result code 36883, and the test forwards that
        // code and the browser's result intent to the submit screen as its activity result.
        assertEquals(36883, shadowOf(browser).getResultCode());
        shadowOf(activity).receiveResult(browse, 36883, shadowOf(browser).getResultIntent());
        // Eight photos remain, plus the "add" cell, making 9.
        assertEquals(9, grid.getAdapter().getCount());
        // This is the list as it was handed to the browser. Index 1 is therefore the deleted photo
        // and index 0 is one that was kept, which the body checks below rely on.
        List<PhotoBean> left = ((List<PhotoBean>) browse.getSerializableExtra("photoBeanList"));

        // the eight photos go up as "files" parts with the QR code info
        activity.findViewById(R.id.btn_scansubmit_submit).performClick();
        // Waits up to 10 seconds, since the upload runs off the main thread.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/mobile/qrcode/uploadFiles", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        // ISO-8859-1 maps every byte to one char, so the binary JPEG parts cannot break decoding
        // while the ASCII part headers stay searchable.
        String body = request.getBody().readString(java.nio.charset.StandardCharsets.ISO_8859_1);
        // Splitting with limit -1 keeps trailing pieces, so n occurrences give n + 1 pieces; 8
        // parts give 9 pieces, and 9 − 1 = 8.
        assertEquals(8, body.split("name=\"files\"", -1).length - 1);
        assertFalse(body.contains("filename=\"" + left.get(1).getName() + "\""));
        assertTrue(body.contains("filename=\"" + left.get(0).getName() + "\""));
        assertTrue(body.contains("name=\"qrCodeInfo\"") && body.contains("qr-1"));
        // Polls for at most 500 × 10 ms = 5 seconds, idling the main looper each round so UI work
        // posted after the response actually runs.
        for (int i = 0; i < 500 && activity.findViewById(R.id.layout_continue_add).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_continue_add).getVisibility());
        // After a successful upload the grid is back to just the "add" cell.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
