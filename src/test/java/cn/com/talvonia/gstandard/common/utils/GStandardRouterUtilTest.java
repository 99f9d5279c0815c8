package cn.com.talvonia.gstandard.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GStandardRouterUtilTest {

    /**
     * Used by the single test; tearDown shuts it down after each run.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void webLinksGetServerAddressAndTgcAndSmgLinksGoToTheRouter() throws Exception {
        server.start();
        GStandardManager.setPrivacyPolicyState(false); // no consent: init fetches nothing
        GsMainTestSupport.init(server);
        // The server URL ends in a slash, and stripping it lets the expected link be written as
        // base plus a path that starts with "/".
        String base = server.url("").toString().replaceAll("/$", "");
        Activity activity = Robolectric.setupActivity(Activity.class);

        // Worked case: "#serveraddress#/web/page?x=1#/home" with token "tk-9" becomes base +
        // "/web/page?x=1&DZSWJ_TGC=tk-9#/home". The placeholder is replaced by the server address,
        // and the token joins the existing query with "&", ahead of the fragment.
        GStandardRouterUtil.INSTANCE.openRouter(activity, "办税", "#serveraddress#/web/page?x=1#/home", true, "tk-9");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebX5StandardActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "/web/page?x=1&DZSWJ_TGC=tk-9#/home", web.getStringExtra("url"));
        assertEquals("办税", web.getStringExtra("title"));

        GStandardRouterUtil.INSTANCE.openRouter(activity, null, "smg://app/accountlogin/login", false);
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
