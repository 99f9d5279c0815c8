/*
 * Checks server-side logout for a logged-in user. The session-clear call is enabled and the user
 * is logged in. Logout then reports success to its callback, posts one logged-out LogInOutEvent
 * and clears the login state. The recorded requests show the session-clear call first, followed by
 * reloads for the logged-out user.
 */
package cn.com.talvonia.gstandard.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GStandardLogoutUtilTest {

    private MockWebServer server;
    /**
     * Collects the isLogin flag of each LogInOutEvent, so the test can check that exactly one
     * logged-out event was posted.
     */
    private final List<Boolean> events = new ArrayList<>();

    @Subscriber
    public void onLogInOut(LogInOutEvent event) {
        events.add(event.isLogin());
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    @Test
    public void logoutCallsTheServerAndResetsTheSession() throws Exception {
        server = GsMainTestSupport.startServer();
        GStandardManager.setPrivacyPolicyState(false); // no consent: init fetches nothing
        GsMainTestSupport.init(server);
        // With this flag set, logout is expected to call the session-clear endpoint, which is the
        // first request asserted below.
        GStandardManager.INSTANCE.setLoginOutRequest(true);
        UserManager.getInstance().setLogin(new GsMainTestSupport.Account("01"));
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Boolean> results = new ArrayList<>();

        GStandardLogoutUtil.INSTANCE.logout(activity, false, results::add);
        // Logout finishes asynchronously, so the test waits for the callback before asserting.
        GsMainTestSupport.waitFor(() -> !results.isEmpty());

        assertEquals(List.of(true), results);
        assertEquals(List.of(false), events);
        assertFalse(UserManager.getInstance().isLoginStatus());
        // The clear call carries the session token in its query as DZSWJ_TGC.
        assertEquals("/login-web/api/session/login/clear?DZSWJ_TGC=tk-1", server.takeRequest().getPath());
        // banner and portal are reloaded for the logged-out user
        List<String> reloads = List.of(server.takeRequest().getPath(), server.takeRequest().getPath());
        assertTrue(reloads.contains("/zmpt-web/api/api/v1/dynamic/layout/get"));
    }
}
