/*
 * Drives DeepLinkActivity under Robolectric with ACTION_VIEW intents and follows the chain of
 * screens it starts, building each screen from its own intent so that screen's start logic runs
 * too. The helper next pops started intents until one names the wanted class, idling the main
 * looper between tries. The first link passes through the launcher and main screen before the web
 * screen appears, the second opens the web screen directly, and an unknown path starts nothing.
 * Activity checking and the privacy flag are set before the first link is opened.
 */
package com.talvonia.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.com.talvonia.gstandard.common.init.GStandardManager;

import com.cn.talvonia.hebei.activity.launcher.imps.LauncherActivity;
import com.cn.talvonia.hebei.activity.main.MainNewActivity;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.webview.HbTaxWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A smghbtax: link as TemplateApplication sets SmgDeepLink up: on a cold start after the launcher and main screen, then at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class DeepLinkActivityTest {

    /**
     * The url and title values are percent-encoded with Uri.encode so the page url's own "?" and
     * "=" and the non-ASCII title survive parsing; the test expects them back decoded in the
     * extras.
     */
    private static final String WEB = "smghbtax://standard/web/hbtaxweb?url=" + Uri.encode("http://localhost/page?a=1") + "&title=" + Uri.encode("办税");

    @Test
    public void webLinkOpensTheWebScreenAfterTheStartThenAtOnce() throws Exception {
        // With checkActivities on, Robolectric fails any startActivity for a screen the manifest
        // does not declare, so the chain also proves every hop is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GStandardManager.INSTANCE.setPrivacyPolicyState(true); // agreed on an earlier start
        DeepLinkActivity cold = open(WEB);
        // The deep link screen only relays: it must finish itself once it has passed the link on.
        assertTrue(cold.isFinishing());
        // Building the launcher from the very intent it was started with runs its own start logic,
        // which is what eventually starts the main screen.
        Robolectric.buildActivity(LauncherActivity.class, next(LauncherActivity.class)).setup();
        Robolectric.buildActivity(MainNewActivity.class, next(MainNewActivity.class)).setup();
        // The web screen is looked for only after the main screen is set up, as on a cold start.
        Intent web = next(HbTaxWebActivity.class);
        assertEquals("http://localhost/page?a=1", web.getStringExtra("url"));
        assertEquals("办税", web.getStringExtra("title"));

        // With the main screen already up, a second link is expected to start the web screen
        // straight away, with no launcher in between.
        DeepLinkActivity warm = open(WEB);
        assertTrue(warm.isFinishing());
        assertEquals("http://localhost/page?a=1", next(HbTaxWebActivity.class).getStringExtra("url"));

        // A path no route knows must still finish the relay screen, and the started-activity queue
        // must then be empty, so nothing at all was opened.
        DeepLinkActivity unknown = open("smghbtax://standard/no/such");
        assertTrue(unknown.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Builds the relay screen from a VIEW intent carrying the parsed link and takes it through
     * create, start and resume.
     */
    private static DeepLinkActivity open(String link) {
        return Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /** The next started screen of the class (the launcher opens the main screen from its 2 s timer thread). */
    private static Intent next(Class<?> screen) throws InterruptedException {
        // 400 rounds with 10 ms sleeps give the wanted screen roughly four seconds of wall time
        // before the AssertionError.
        for (int i = 0; i < 400; i++) {
            // Idling first runs anything other threads posted to the main looper before the queue
            // is polled.
            shadowOf(Looper.getMainLooper()).idle();
            // Each poll pops an intent off the application's queue, and intents for other classes
            // are dropped for good, so a later next for those classes will not find them.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(started.getComponent().getClassName())) return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + screen.getSimpleName());
    }
}
