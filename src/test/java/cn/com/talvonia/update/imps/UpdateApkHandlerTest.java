/*
 * Exercises UpdateApkHandler from version check to install request, downloading from a
 * MockWebServer. Each test sets the installed version to 1.0.0, and check() calls handleUpdateApk
 * with a forced version and a latest version. It then returns the UpdateDialog the handler added,
 * or null. downloadAndInstall presses the dialog's confirm button and polls the main looper until
 * an install activity is started. It then verifies the request, the cached file, the progress, and
 * the content URI in the install intent. Other tests cover a failing download and versions that
 * are not newer.
 */
package cn.com.talvonia.update.imps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.com.talvonia.update.R;
import cn.com.talvonia.update.remind.UpdateDialog;

import com.app.baseframework.base.BaseApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateApkHandlerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * 64 KiB body served as the APK and compared byte for byte with the downloaded file.
     */
    private final byte[] apk = new byte[64 * 1024];
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        apk[0] = 'P';
        apk[1] = 'K';
        apk[2] = 3;
        apk[3] = 4;
        // Exactly one response is queued, so each test can download only once.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(apk)));
        server.start();
        // The installed version that forceVersion and latestVersion are compared with.
        shadowOf(BaseApplication.app.getPackageManager()).getInternalMutablePackageInfo(BaseApplication.app.getPackageName()).versionName = "1.0.0";
        // Grants the right to request package installs, so the handler goes on to start the
        // installer instead of stopping.
        shadowOf(BaseApplication.app.getPackageManager()).setCanRequestPackageInstalls(true);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        // FileProvider keeps its roots in a static cache, while each test gets a new cache folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private UpdateDialog check(String forceVersion, String latestVersion) {
        // Wifi auto-download is turned off, so nothing is fetched until a confirm button is
        // pressed.
        UpdateApkHandler.obtain(activity, activity.getSupportFragmentManager()).setWifiAutoDownload(false)
                .handleUpdateApk(forceVersion, latestVersion, server.url("/app/ETax.apk").toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The handler adds the dialog under its class name; null means no update was offered.
        return (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName());
    }

    /** Taps the dialog's confirm button and waits for the install request that ends the download. */
    private void downloadAndInstall(UpdateDialog dialog, int confirmId) throws Exception {
        dialog.getDialog().findViewById(confirmId).performClick();
        ShadowActivity.IntentForResult install = null;
        // The download runs off the main thread, so this waits up to 500 rounds of 10 ms (about 5
        // s), idling the looper each time so posted progress and install steps run.
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals("/app/ETax.apk", server.takeRequest().getPath());
        // Saved under the external cache as ETax/apk, named after the latest version, 2.0.0.
        File file = new File(activity.getExternalCacheDir(), "ETax/apk/ETax-2.0.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(100, dialog.getProgress());
        assertEquals(UpdateApkHandler.ACTIVITY_REQUEST_CODE_INSTALL_APK, install.requestCode);
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        // The install intent points to the file through a FileProvider content URI, not a file
        // path.
        assertEquals("content://com.hbytzs.sy.gupdate.fileProvider/gupdate_apk/ETax-2.0.0.apk", install.intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        // Masked, because other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // The installed version equals the forced one, so the update is optional and the forced
        // button row stays hidden.
        UpdateDialog dialog = check("1.0.0", "2.0.0");
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.ll_button_force).getVisibility());
        downloadAndInstall(dialog, R.id.btn_confirm);
    }

    @Test
    public void forcedVersionDownloadsAndInstalls() throws Exception {
        // Installed 1.0.0 is below the forced 1.5.0, so only the forced confirm button is shown.
        UpdateDialog dialog = check("1.5.0", "2.0.0");
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.ll_button_force).getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.btn_confirm).getVisibility());
        downloadAndInstall(dialog, R.id.btn_confirm_force);
    }

    @Test
    public void aFailedDownloadClosesItsProgress() throws Exception {
        // The dispatcher answers every request with 404 and takes the place of the queued APK
        // response.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        UpdateDialog dialog = check("1.0.0", "2.0.0");
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
        View progress = dialog.getDialog().findViewById(R.id.fl_downloading_container);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Waits, up to about 5 s, for the failure to hide the progress view again.
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/app/ETax.apk", server.takeRequest().getPath());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void olderOrEqualVersionShowsNothing() {
        // Latest equal to installed (1.0.0) or older (0.9.5) shows no dialog, even with a forced
        // version below installed.
        assertNull(check("0.9.0", "1.0.0"));
        assertNull(check("0.9.0", "0.9.5"));
        // No download request was made in either case.
        assertEquals(0, server.getRequestCount());
    }
}
