/*
 * Drives one full scan round trip under Robolectric: the scan manager starts the capture screen, a
 * simulated result carrying an openurl payload is fed back through onActivityResult, and the url
 * extra of the web screen that follows is returned. The open helper repeats this for each address,
 * so a single signed-in session covers both the own-host and the foreign-host case.
 */
package com.cn.talvonia.hebei.common.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.bundle.scan.ScanPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** A scanned "openurl" code whose page address has a fragment, opened by a signed-in user; the token goes only to the app's own host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TemplateApplication.class)
public class HbScanOpenUrlTest {

    @Test
    public void openUrlWithAFragmentGetsTheTokenBeforeTheFragment() throws Exception {
        FragmentActivity main = Robolectric.setupActivity(FragmentActivity.class);
        // Signing in before the scans is what lets the own-host address gain the DZSWJ_TGC
        // parameter, since the payload sets needlogin to Y.
        HbTestSupport.login();
        String base = ConstantValue.EnvironmUrl.getBaseUrl();
        // The parameter goes in before the '#', turning base/h5/#/notice into
        // base/h5/?DZSWJ_TGC=tgc-1#/notice, so the fragment stays intact.
        assertEquals(base + "/h5/?DZSWJ_TGC=tgc-1#/notice", open(main, base + "/h5/#/notice"));
        // a page of another host opens without the user's token
        assertEquals("http://other.example/h5/#/notice", open(main, "http://other.example/h5/#/notice"));
    }

    private static String open(FragmentActivity main, String url) throws Exception {
        ScanResultManager.getInstance().onStartScan(main);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The capture launch is recorded as a plain start as well; draining it here keeps the
        // later getNextStartedActivity pointed at the web screen.
        shadowOf(main).getNextStartedActivity();
        ShadowActivity page = ScanPictures.scan(started.intent, "openurl{\"title\":\"通知\",\"url\":\"" + url + "\",\"needlogin\":\"Y\"}");
        ScanResultManager.getInstance().onActivityResult(main, started.requestCode, page.getResultCode(), page.getResultIntent());
        // The web screen is not started at once, so the helper polls until a started activity is
        // queued.
        HbTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        return web.getStringExtra("url");
    }
}
