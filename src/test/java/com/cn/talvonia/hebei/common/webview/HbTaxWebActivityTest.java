/*
 * Builds the hebei web activity on a local page, takes the WebViewClient that Robolectric recorded
 * on its WebView, and calls shouldOverrideUrlLoading directly, judging each URL by the return
 * value and by what the application records as started.
 */
package com.cn.talvonia.hebei.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.talvonia.hebei.common.base.TemplateApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hebei web page's URL rules: http(s) loads in the page, other apps' schemes and apks go to those apps, the rest is blocked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class HbTaxWebActivityTest {

    @Test
    public void urlRules() {
        HbTaxWebActivity page = Robolectric.buildActivity(HbTaxWebActivity.class,
                new Intent().putExtra("url", "http://localhost/page").putExtra("title", "web")).create().start().get();
        // getView unwraps the page's web wrapper to the android WebView, whose shadow holds the
        // client the activity installed.
        WebView web = (WebView) page.getWebUtil().getWebView().getView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // false leaves the load to the WebView itself, so no activity may start, as the check two
        // lines down confirms.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost/next"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://localhost/next"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        for (String url : new String[]{"dcep://pay?id=1", "alipays://platformapi/startapp?appId=1", "weixin://wap/pay?prepayid=1",
                "http://localhost/app.apk"}) {
            // true means the client consumed the URL; each one must also yield an ACTION_VIEW
            // intent carrying the URL unchanged, so the apk link leaves the page too.
            assertTrue(url, client.shouldOverrideUrlLoading(web, url));
            Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
            assertEquals(url, handedOn.getDataString());
        }

        // Consumed but nothing started: returning true without an intent is how these schemes are
        // blocked.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:12366"));
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///sdcard/a.html"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
