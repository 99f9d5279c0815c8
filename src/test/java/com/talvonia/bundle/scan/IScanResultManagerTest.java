/*
 * Drives IScanResultManager through a whole scan. onStartScan starts ScanCaptureActivity for a
 * result. ScanPictures runs that page and feeds it a generated QR picture, and onActivityResult
 * passes the decoded text to the interceptors. Interceptors are tried in the order they were
 * added, and only the first whose fit accepts the text runs doAction. Native graphics mode is
 * needed to draw and decode the QR bitmap.
 */
package com.talvonia.bundle.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvonia.bundle.scan.define.IBaseScanInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IScanResultManagerTest {

    /**
     * Each doAction adds "name:text" here, so the list shows which interceptors ran.
     */
    private final List<String> handled = new ArrayList<>();

    private IBaseScanInterceptor interceptor(String name, String prefix) {
        return new IBaseScanInterceptor() {
            public boolean fit(String scanString) { return scanString.startsWith(prefix); }
            public void doAction(Context context, String scanString) { handled.add(name + ":" + scanString); }
        };
    }

    @Test
    public void startsTheScanPageAndHandsTheResultToTheFirstFittingInterceptor() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        IScanResultManager manager = IScanResultManager.getInstance();

        manager.onStartScan(activity, "tip", true, "0", "1");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(IScanResultManager.SCAN_REQUEST_CODE, started.requestCode);
        assertEquals("1", started.intent.getStringExtra("style"));
        assertEquals("tip", started.intent.getStringExtra("tips"));

        // mInterceptor is static and shared, so earlier entries are cleared and cannot match
        // first.
        IScanResultManager.mInterceptor.clear();
        manager.addInterceptor(interceptor("login", "login:"));
        manager.addInterceptor(interceptor("url", "http"));
        // An empty prefix fits every text; it is added last to show that later interceptors are
        // skipped once one fits.
        manager.addInterceptor(interceptor("any", ""));
        ShadowActivity page = ScanPictures.scan(started.intent, "https://example.com/qr");
        assertFalse(manager.onActivityResult(activity, started.requestCode, page.getResultCode(), page.getResultIntent()));
        // Only "url" ran: "login:" did not fit, and "any" was never reached.
        assertEquals(List.of("url:https://example.com/qr"), handled);
    }
}
