/*
 * Runs the version check and apk download against a MockWebServer: the installed versionCode is
 * pinned to 104, a JSON version list is served, and the listener logs each callback into events.
 * For a newer version the test confirms the upgrade dialog, serves the apk bytes and waits for the
 * install intent, then checks the saved file and its content uri. Asynchronous steps are awaited
 * by sleeping and idling the main looper in loops capped at 500 rounds.
 */
package com.cn.talvonia.taxtemplatebase.common.updateapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.updateapk.define.IUpdateApkVersionListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateApkVersionTest {

    /**
     * JUnit makes a new instance per test, so each test has its own server, event log and
     * activity.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Each callback appends one word and a space, so a whole sequence compares as one string, such
     * as 'new confirm '.
     */
    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    private final IUpdateApkVersionListener listener = new IUpdateApkVersionListener() {
        public void iHasNewVersion() { events.append("new "); }
        public void iNoNewVersion() { events.append("none "); }
        public void iCheckFailure(String ex) { events.append("failure "); }
        public void iConfirmUpdate() { events.append("confirm "); }
        public void iCancleUpdate() { events.append("cancel "); }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        // Pinning the app's versionCode makes the served verCode decide the outcome: 105 is newer,
        // 104 is equal.
        shadowOf(BaseApplication.app.getPackageManager())
                .getInternalMutablePackageInfo(BaseApplication.app.getPackageName()).versionCode = 104;
        activity = Robolectric.setupActivity(Activity.class);
        // FileProvider keeps its roots in a static cache, while each test gets a new cache folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void check(String verCode, File dir) throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"verCode\":\"" + verCode + "\",\"verName\":\"3.11.0\",\"isForce\":\"0\"}]"));
        UpdateApkVersion update = new UpdateApkVersion(activity, dir.getAbsolutePath(), "Talvonia.apk",
                server.url("/apk/Talvonia.apk").toString(), server.url("/version").toString(), false);
        update.setICheckVersionListener(listener);
        update.checkVersion(true);
        // At most 500 rounds of 10 ms, about five seconds; idling the main looper runs callbacks
        // posted there, and the loop ends at the first event.
        for (int i = 0; i < 500 && events.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/version", server.takeRequest().getPath());
    }

    @Test
    public void newerVersionAsksThenDownloadsAndInstallsTheApk() throws Exception {
        // 80 KiB of zeros opening with 'P','K', the first bytes of a zip archive.
        byte[] apk = new byte[80 * 1024];
        apk[0] = 'P';
        apk[1] = 'K';
        File dir = new File(activity.getCacheDir(), "apk");
        check("105", dir);
        assertEquals("new ", events.toString());
        // Queued before the click, so the download started by the confirm button finds its body
        // waiting.
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否升级到最新版V3.11.0 ？", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("new confirm ", events.toString());
        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Polls the application's record of started activities until the install intent shows
            // up.
            install = shadowOf(BaseApplication.app).getNextStartedActivity();
        }
        assertEquals("/apk/Talvonia.apk", server.takeRequest().getPath());
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "Talvonia.apk").toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file under cache/apk is exposed through the fileProvider authority with the cache
        // folder mapped to the 'cache' root.
        assertEquals("content://com.hbytzs.sy.fileProvider/cache/apk/Talvonia.apk", install.getData().toString());
    }

    @Test
    public void sameVersionReportsNoNewVersion() throws Exception {
        // 104 equals the pinned versionCode, so the check reports none and no dialog may appear.
        check("104", activity.getCacheDir());
        assertEquals("none ", events.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
