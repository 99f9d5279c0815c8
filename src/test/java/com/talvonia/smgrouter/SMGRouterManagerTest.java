/*
 * Routes links of several schemes through SMGRouterManager.onAction and ARouter, then checks which
 * activity was started for result and with what extras. ARouter is initialised and a plain host
 * activity is set up before each test. open navigates with request code 7 and returns the started
 * intent, or null once the callback has reported a route lost. The lost postcard is kept in a
 * field so the test can read its path.
 */
package com.talvonia.smgrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.talvonia.bundle.scan.ScanCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SMGRouterManagerTest {

    private Activity activity;
    /**
     * Set only by onLost, and null in each new test instance until a route is lost.
     */
    private Postcard lost;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(Activity.class);
    }

    private Intent open(String link) {
        SMGRouterManager.getInstance().onAction(Uri.parse(link)).navigation(activity, 7, new NavigationCallback() {
            public void onFound(Postcard postcard) { }
            public void onLost(Postcard postcard) { lost = postcard; }
            public void onArrival(Postcard postcard) { }
            public void onInterrupt(Postcard postcard) { }
        });
        // lost is never reset, so after one lost route every later open returns null; a lost route
        // must come last in a test.
        if (lost != null) return null;
        // Navigating with an activity and request code starts the page for result, so the intent
        // is read from the for-result queue and must carry code 7.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        return started.intent;
    }

    @Test
    public void eachSchemeOpensItsPageWithTheQueryAsExtras() {
        // An https link goes to the web page with the whole link in url, and each query parameter,
        // here id=5, also becomes an extra of its own.
        Intent web = open("https://example.com/news?id=5");
        assertEquals(WebX5StandardActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news?id=5", web.getStringExtra("url"));
        assertEquals("5", web.getStringExtra("id"));

        // entertype=left is expected to appear as the slide_in_left enter animation on the host
        // activity.
        Intent page = open("smgactivity://app/accountlogin/login?name=tax&entertype=left");
        assertEquals(LoginNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("tax", page.getStringExtra("name"));
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        // A smgtextemp link opens its page with the query values copied as extras, style=1 here.
        Intent plain = open("smgtextemp://smglocal/scan/capture?style=1");
        assertEquals(ScanCaptureActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("1", plain.getStringExtra("style"));

        // the app has no weex page: a smgweex: link goes to the weex path and is lost there
        assertNull(open("smgweex://weex/page?url=bundle.js"));
        assertEquals("/common/smgweex", lost.getPath());
    }

    @Test
    public void unknownPathIsReportedLost() {
        // An unknown path is reported lost under the path alone, without the query, and nothing at
        // all is started.
        assertNull(open("smgactivity://app/no/such?x=1"));
        assertEquals("/no/such", lost.getPath());
        assertSame(null, shadowOf(activity).getNextStartedActivity());
    }
}
