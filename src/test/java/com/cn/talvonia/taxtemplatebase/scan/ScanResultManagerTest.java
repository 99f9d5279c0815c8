/*
 * Feeds scan results straight into ScanResultManager.onActivityResult with the content under
 * SCAN_CONTENT, and checks which registered interceptor acts. A custom interceptor takes strings
 * starting with 'login:', while the JSON function code reaches a page without touching it.
 */
package com.cn.talvonia.taxtemplatebase.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.imps.ScanCheckInterceptor;
import com.talvonia.bundle.scan.IScanResultManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanResultManagerTest {

    private final List<String> handled = new ArrayList<>();

    private boolean scanned(Activity activity, String content) {
        Intent data = new Intent().putExtra("SCAN_CONTENT", content);
        // The request code is the manager's own SCAN_REQUEST_CODE, so the result is taken as a
        // scan.
        return ScanResultManager.getInstance().onActivityResult(activity, IScanResultManager.SCAN_REQUEST_CODE, 36866, data);
    }

    @Test
    public void aResultGoesToTheFittingInterceptor() {
        // ARouter has to be initialised before a path can resolve to LoginNewActivity.
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        IScanResultManager.mInterceptor.clear(); // the list is process-wide
        // With the list cleared, these two are the only interceptors that can act.
        ScanResultManager.getInstance().addInterceptor(new ScanCheckInterceptor());
        ScanResultManager.getInstance().addInterceptor(new IScanInterceptor() {
            public boolean fit(String scanString) { return scanString.startsWith("login:"); }
            public void doAction(Context context, String scanString) { handled.add(scanString); }
        });

        // onActivityResult answers false in both cases, so the handled list, not the return value,
        // shows who acted.
        assertFalse(scanned(activity, "login:42"));
        assertEquals(List.of("login:42"), handled);

        // a function code opens its page through the scan router, its other fields as extras
        assertFalse(scanned(activity, "{\"FUNCTION_ID\":\"/accountlogin/login\",\"code\":\"9\"}"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("9", page.getStringExtra("code"));
        // handled is unchanged, so the JSON code did not also reach the login: interceptor.
        assertEquals(List.of("login:42"), handled);
    }
}
