/*
 * Tests SmgPermission's two request kinds, runtime permissions and unknown-source installs, by
 * letting the request start PermissionActivity, building that screen from the started intent and
 * feeding it a system dialog answer. The apply-reason callback installed in setUp plays the user:
 * userEnsures decides whether the tip proceeds to settings or cancels. Grant and deny outcomes
 * land in one-slot arrays that the anonymous callbacks write to. Permission states are set on
 * Robolectric's shadows before and after the dialog to match what the user chose.
 */
package com.talvonia.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.talvonia.permission.callback.ApplyReasonCallBack;
import com.talvonia.permission.callback.DeniedCallBack;
import com.talvonia.permission.callback.GrantedCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SmgPermissionTest {

    private Application app;
    /**
     * One-element arrays let the anonymous callbacks write their results; they start false and
     * null in each new test instance.
     */
    private final boolean[] granted = new boolean[1];
    private final String[][] denied = new String[1][];
    /** what the user taps in the apply-reason tip: true = go to settings, false = cancel */
    private boolean userEnsures;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The callback reads userEnsures when the tip is answered, not when it is installed, so a
        // test can set it after calling request.
        SmgPermission.init(new PermissionConfig().setApplyReasonCallBack(new ApplyReasonCallBack() {
            @Override
            public void onCallBack(Context context, TipInfo tipInfo, String[] permissions, PermissionHandle handle) {
                if (userEnsures) handle.proceed(); else handle.cancel();
            }
        }));
    }

    private PermissionFeature callbacks(PermissionFeature feature) {
        return feature.onGranted(new GrantedCallBack() {
            @Override
            public void granted() {
                granted[0] = true;
            }
        }).onDenied(new DeniedCallBack() {
            @Override
            public void denied(String[] permissions) {
                denied[0] = permissions;
            }
        });
    }

    /** Builds the PermissionActivity the request started and answers its system dialog. */
    private ActivityController<PermissionActivity> answerDialog(int result) {
        // Pops the intent the request started, which is expected to target PermissionActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<PermissionActivity> controller =
                Robolectric.buildActivity(PermissionActivity.class, started).setup();
        // Reads back the request code and permissions the screen asked for and answers with a
        // single result, so it suits requests for one permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{result});
        return controller;
    }

    @Test
    public void runTimeGrantedInDialogReachesGrantedCallBack() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        callbacks(SmgPermission.with(app).runTime().needRequestPermissions(Manifest.permission.CAMERA)).request();

        // The shadow grant comes before the dialog answer, so any later check of CAMERA also finds
        // it held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PermissionActivity> controller = answerDialog(PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(granted[0]);
        assertNull(denied[0]);
        // After a grant the permission screen has to finish itself.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void runTimeDeniedAndTipCancelledReachesDeniedCallBack() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        callbacks(SmgPermission.with(app).runTime().needRequestPermissions(Manifest.permission.CAMERA)).request();

        // False makes the tip cancel, so the denial reaches the denied callback with the one
        // permission that was asked.
        userEnsures = false;
        answerDialog(PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, denied[0]);
        assertFalse(granted[0]);
    }

    @Test
    public void installAllowedInSettingsReachesGrantedCallBack() {
        // Unknown-source installs start disallowed, so the request must go through
        // PermissionActivity.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        callbacks(SmgPermission.with(app).install()).request();

        userEnsures = true;
        // The install flow is answered as denied; with userEnsures true the tip proceeds and the
        // screen opens the unknown-app-sources settings page.
        ActivityController<PermissionActivity> controller = answerDialog(PackageManager.PERMISSION_DENIED);
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // the user allows unknown sources in settings and comes back
        controller.pause();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Resuming after installs were switched on is where the granted callback is expected to
        // fire; the looper is idled to run anything posted.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(granted[0]);
        assertNull(denied[0]);
    }

    @Test
    public void installTipCancelledReachesDeniedCallBack() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        callbacks(SmgPermission.with(app).install()).request();

        userEnsures = false;
        answerDialog(PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();

        // The denied callback reports REQUEST_INSTALL_PACKAGES, the permission behind
        // unknown-source installs.
        assertArrayEquals(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, denied[0]);
        assertFalse(granted[0]);
    }
}
