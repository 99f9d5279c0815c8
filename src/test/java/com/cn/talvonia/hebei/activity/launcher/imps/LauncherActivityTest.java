/*
 * Covers the launcher's consent step under Robolectric: agreeing on first start, agreeing after a
 * recreate, disagreeing, and a second start with consent already stored. Each test idles the main
 * looper, finds the PrivacyPolicyDialog among the launcher's fragments and clicks its confirm or
 * cancel button. Where a next screen is expected, it then polls for the activity the launcher
 * starts. Agreement is checked through the stored key_privacy_policy flag, and the first test also
 * builds the main screen from the captured intent and inspects its visible texts.
 */
package com.cn.talvonia.hebei.activity.launcher.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.fragment.privatepolicy.PrivacyPolicyDialog;

import com.app.baseframework.util.PreferencesUtil;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.main.MainNewActivity;
import com.igexin.sdk.PushManager;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: TemplateApplication (the manifest's application) → LauncherActivity → MainNewActivity. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void firstStartAgreeOpensMainScreen() throws Exception {
        // With checkActivities on, starting an activity that the manifest does not declare throws.
        // The intent check below therefore also covers the manifest entry.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        PrivacyPolicyDialog dialog = privacyDialog(launcher);
        assertNotNull(dialog);

        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        Intent next = waitForStart(launcher);

        assertTrue(PreferencesUtil.getBoolean("key_privacy_policy"));
        // A push client id is expected to exist once consent has been given.
        assertNotNull(PushManager.getInstance().getClientid(launcher));
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout tabs = main.findViewById(R.id.linear_toggle_bar);
        // The bottom bar holds four children. The text checks below then require three tab labels
        // plus two more texts of the main screen.
        assertEquals(4, tabs.getChildCount());
        List<String> texts = texts(main.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("办税") && texts.contains("我的"));
        assertTrue(texts.toString(), texts.contains("我要申报") && texts.contains("更多"));
    }

    @Test
    public void afterARotationOneConsentDialogShowsAndAgreeOpensMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        // recreate destroys and rebuilds the launcher as a rotation would. The count below must
        // then find exactly one dialog, not a restored copy plus a new one.
        controller.recreate();
        LauncherActivity launcher = controller.get();
        PrivacyPolicyDialog dialog = privacyDialog(launcher);
        int dialogs = 0;
        for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyPolicyDialog) dialogs++;
        }
        assertEquals(1, dialogs);

        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainNewActivity.class.getName(), waitForStart(launcher).getComponent().getClassName());
        GStandardManager.setPrivacyPolicyState(false); // the consent is kept in a static; the other tests start before it
    }

    @Test
    public void firstStartDisagreeExitsTheApp() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // ExitTrap records the status and turns System.exit into a SecurityException. It is
        // installed only around the cancel click and removed right after.
        ExitTrap exit = new ExitTrap();
        System.setSecurityManager(exit);
        privacyDialog(launcher).requireView().findViewById(R.id.btn_cancel).performClick();
        System.setSecurityManager(null);

        // The disagree path asked to exit with status 0 and also finished the activity.
        assertEquals(Integer.valueOf(0), exit.status);
        assertTrue(launcher.isFinishing());
        // The consent flag still reads false after disagreeing.
        assertFalse(PreferencesUtil.getBoolean("key_privacy_policy"));
    }

    @Test
    public void secondStartShowsNoDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The consent flag is stored before the launcher is created, which is the condition under
        // which no dialog is expected.
        PreferencesUtil.putBoolean("key_privacy_policy", true);
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);

        assertNull(privacyDialog(launcher));
        assertEquals(MainNewActivity.class.getName(), waitForStart(launcher).getComponent().getClassName());
    }

    private static PrivacyPolicyDialog privacyDialog(LauncherActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyPolicyDialog) {
                return (PrivacyPolicyDialog) f;
            }
        }
        return null;
    }

    /** The launcher opens the main screen from its 2 s timer thread. */
    private static Intent waitForStart(LauncherActivity launcher) throws InterruptedException {
        Intent next = null;
        // 400 rounds of 10 ms give about four seconds, twice the launcher's two-second timer. Each
        // round checks the application's started activities first and the launcher's own second,
        // because the start may be recorded on either.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(launcher).getNextStartedActivity();
            }
        }
        assertNotNull(next);
        return next;
    }

    static List<String> texts(View view, List<String> out) {
        // Subtrees that are not VISIBLE are skipped, so their texts are not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Catches the System.exit of the disagree path so the test JVM lives on. */
    static class ExitTrap extends SecurityManager {
        /**
         * Null until checkExit runs; after that it holds the status passed to System.exit.
         */
        Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // The status is stored before the throw, so the test can read it even though the exit
            // itself is stopped.
            throw new SecurityException("exit " + status);
        }
    }
}
