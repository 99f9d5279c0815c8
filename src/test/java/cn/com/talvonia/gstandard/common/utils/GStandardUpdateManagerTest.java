/*
 * Exercises GStandardUpdateManager in two ways: a direct checkUpdate call against a MockWebServer,
 * and the update offer that MainStandardActivity raises at start when its update check is on. The
 * first test decrypts the posted body to check the request fields, and it joins the listener's
 * five arguments into one string. The second test uses a TaxServer from TaxServerTestSupport,
 * clicks confirm in UpdateDialog, and compares the downloaded APK byte for byte with the server's
 * file. The listener is held by the singleton, so tearDown clears it.
 */
package cn.com.talvonia.gstandard.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.update.remind.UpdateDialog;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.crypt.AESCrypt;
import com.hbytzs.server.TaxServer;
import com.hbytzs.server.TaxServerTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GStandardUpdateManagerTest {

    private final MockWebServer server = new MockWebServer();

    /** The main screen with its update check on, as the app's MainNewActivity has it. */
    public static class UpdatingMain extends MainStandardActivity {
        /**
         * Turning this flag on is what makes setup show the UpdateDialog that the second test
         * waits for.
         */
        @Override
        public boolean isStandardUpdateEnable() {
            return true;
        }
    }

    @After
    public void tearDown() throws Exception {
        // The listener lives on the INSTANCE singleton, so clearing it stops a listener that
        // captured this test's list from receiving results in later tests.
        GStandardUpdateManager.INSTANCE.setICheckUpdateListener(null);
        server.shutdown();
    }

    @Test
    public void checkPostsTheVersionAndReportsTheUpdate() throws Exception {
        // The response is queued before start, so it is served to the first request, which is the
        // update check.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"update\":true,\"force\":true,"
                + "\"updateVersion\":\"2.1.0\",\"downloadUrl\":\"http://localhost/app.apk\",\"updateInstructions\":\"修复问题\"}}"));
        server.start();
        GStandardManager.setPrivacyPolicyState(false); // no consent: init fetches nothing
        GsMainTestSupport.init(server);
        List<String> updates = new ArrayList<>();

        // setICheckUpdateListener returns the manager, so checkUpdate can be chained onto it. The
        // listener records update, force, version, apkUrl and description joined by commas.
        GStandardUpdateManager.INSTANCE.setICheckUpdateListener((update, force, version, apkUrl, des) ->
                updates.add(update + "," + force + "," + version + "," + apkUrl + "," + des)).checkUpdate();
        // The check completes asynchronously, so the test blocks until the listener has fired
        // once.
        GsMainTestSupport.waitFor(() -> !updates.isEmpty());

        assertEquals("true,true,2.1.0,http://localhost/app.apk,修复问题", updates.get(0));
        RecordedRequest request = server.takeRequest();
        assertEquals("/zmpt-web/api/api/v1/dynamic/layout/upgrade", request.getPath());
        // The request body is AES-encrypted with the module's key, and decrypting it with the same
        // key gives the JSON whose fields are checked below.
        JSONObject body = new JSONObject(AESCrypt.getInstance().decrypt("AES_KEY_16_BYTES", request.getBody().readUtf8()));
        assertEquals("QYYDD", body.getString("appId"));
        // versionName "3.10.0" and versionCode 104 are joined into "3.10.0/104", so one assertion
        // covers both fields.
        assertEquals("3.10.0/104", body.getString("versionName") + "/" + body.getInt("versionCode")); // the manifest's
    }

    @Test
    public void theUpdateOfferedAtStartDownloadsFromTheServerAndAsksToInstall() throws Exception {
        TaxServer tax = TaxServerTestSupport.start();
        TaxServerTestSupport.pointAppAt(tax);
        // Makes the shadow package manager report that the app may request package installs.
        shadowOf(BaseApplication.app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainStandardActivity main = Robolectric.setupActivity(UpdatingMain.class);
        GsMainTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName()) != null);
        UpdateDialog offer = (UpdateDialog) main.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName());

        // Confirming the offer starts the download from the tax server.
        offer.getDialog().findViewById(cn.com.talvonia.update.R.id.btn_confirm).performClick();
        GsMainTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // The install screen is started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent install = shadowOf(main).getNextStartedActivityForResult().intent;
        // The install Intent only exists once the download has finished, so the server can be
        // stopped before the checks.
        tax.stop();
        // The APK is handed over as a FileProvider content URI under gupdate_apk, named
        // HeBei-3.11.0.apk.
        assertEquals("content://com.hbytzs.sy.gupdate.fileProvider/gupdate_apk/HeBei-3.11.0.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file saved under ETax/apk in the external cache must equal the server's
        // HB_ZHYT_3.11.0.apk byte for byte, so a truncated or altered download fails.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/downloads/HB_ZHYT_3.11.0.apk").toPath()),
                Files.readAllBytes(new File(main.getExternalCacheDir(), "ETax/apk/HeBei-3.11.0.apk").toPath()));
    }
}
