/*
 * Launches the app as a user would and reports what ends up on screen, running under Robolectric
 * with native graphics and a 360 by 720 dp configuration. start brings up a local TaxServer and
 * opens LauncherActivity. It presses confirm on the consent dialog if one is shown, then waits for
 * the activity the launcher starts and builds it with the same intent. After about another second
 * of looper time it prints the visible texts and renders the decor view into a PNG. main lets the
 * class run without a build tool and exits with 0 only when the test passed.
 */
package com.cn.talvonia.hebei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.gstandard.fragment.privatepolicy.PrivacyPolicyDialog;

import com.cn.talvonia.hebei.activity.launcher.imps.LauncherActivity;
import com.hbytzs.server.TaxServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: the manifest's Application, LauncherActivity, the consent dialog
 * (agreed), then the screen the launcher opens. Prints the visible texts of that screen and writes
 * a PNG of it (-Dapp.png=FILE, default target/app-start.png).
 *
 * <pre>mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // the local stand-in of the app's servers, at the environments' base address (unless one runs already)
        TaxServer server = null;
        try {
            server = TaxServer.start(TaxServer.DEFAULT_PORT, "stubs/server-data");
        } catch (java.net.BindException e) {
            System.out.println("== using the server already on port " + TaxServer.DEFAULT_PORT);
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a screen the manifest lacks fails, as on a device
        Activity screen = Robolectric.setupActivity(LauncherActivity.class);
        PrivacyPolicyDialog consent = consentDialog((LauncherActivity) screen);
        // With no dialog the click is skipped, and the wait below still runs.
        if (consent != null) {
            System.out.println("== consent: " + texts(consent.requireView(), new StringBuilder()));
            consent.requireView().findViewById(R.id.btn_confirm).performClick();
        }
        Intent next = null;
        // Up to 500 rounds of idle(10), about five seconds, for the launcher to start its next
        // activity. If none starts, the launcher itself is printed and drawn.
        for (int i = 0; i < 500 && next == null; i++) {
            idle(10);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null) {
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // let the screen's first requests answer (or fail) and its views settle
        for (int i = 0; i < 100; i++) {
            idle(10);
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("== screen: " + screen.getClass().getName());
        System.out.println("== texts: " + texts(decor, new StringBuilder()));

        File png = new File(System.getProperty("app.png", "target/app-start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size, so the PNG matches the window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png: " + png + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        if (server != null) {
            server.stop();
        }
    }

    private static PrivacyPolicyDialog consentDialog(LauncherActivity launcher) {
        // Idling first lets a posted fragment transaction add the dialog before the fragment list
        // is read.
        idle(0);
        for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyPolicyDialog) {
                return (PrivacyPolicyDialog) f;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it; the looper is still idled
            // afterward.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Non-empty texts of any TextView, buttons included, are joined with " | ". No
            // separator is put before the first text.
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
