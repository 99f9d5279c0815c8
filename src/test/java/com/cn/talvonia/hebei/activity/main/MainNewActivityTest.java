/*
 * Tests two sign-in related flows of MainNewActivity against a local MockWebServer, with the
 * current environment's addresses pointed at that server. One test signs in a user whose check
 * answers false and expects HbTaxWebActivity to open at the e-delivery page. The other binds a
 * push alias, logs out from the home title bar, and expects the alias to be removed and the user
 * signed out. Both drive the screen by posting a LogInOutEvent on the default EventBus and running
 * the main looper.
 */
package com.cn.talvonia.hebei.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;

import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.hebei.common.webview.HbTaxWebActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.time.Duration;
import java.util.HashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    /**
     * Assigned by each test before tearDown uses it.
     */
    private ActivityController<MainNewActivity> screen;

    @After
    public void tearDown() {
        screen.destroy(); // off the process-wide event bus, as the app's screens go
    }

    @Test
    public void loginOpensTheEDeliveryPageWhenNotSigned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the isQd request that carries a DZSWJ_TGC cookie built from the token TGC-1
                // gets the canned answer. Every other request, including isQd without that cookie,
                // gets 404.
                if (request.getPath().startsWith("/hgzx-web/api/zhxxbg/zgxxbg/swwsdzsdQrsqd/isQd")
                        && "DZSWJ_TGC=TGC-1".equals(request.getHeader("Cookie"))) {
                    // The string value "false" is the not-signed answer that should lead to the
                    // e-delivery page.
                    return new MockResponse().setBody("{\"success\":true,\"value\":\"false\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // the current environment's base address (the switcher's setting) → the local server
        String base = server.url("").toString().replaceAll("/$", "");
        EnvConfigBean env = new EnvConfigBean();
        env.setEnvType(ChangeEnvConfigManager.INSTANCE.getCurrentEnvType());
        HashMap<String, String> value = new HashMap<>();
        value.put("BaseAddress", base);
        value.put("ConfigPlatformAddress", base);
        env.setValue(value);
        // Replaces the current environment with one whose BaseAddress and ConfigPlatformAddress
        // both point to this server, keeping the current env type.
        ChangeEnvConfigManager.INSTANCE.editAppEnv(env);

        screen = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity main = screen.get();
        UserCommonBean user = new UserCommonBean("01");
        user.token = "TGC-1";
        UserManager.getInstance().setCurrentUser(user);
        // The token is set before the login event, so the request the event triggers carries the
        // expected cookie.
        EventBus.getDefault().post(new LogInOutEvent(true));

        Intent web = null;
        // Up to 300 rounds of 10 ms, about three seconds. Each round drains every started
        // activity, because other screens may start before the web page, and keeps only the
        // HbTaxWebActivity intent.
        for (int i = 0; i < 300 && web == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (HbTaxWebActivity.class.getName().equals(next.getComponent().getClassName())) {
                    web = next;
                }
            }
        }
        server.shutdown();

        assertNotNull(web);
        String url = web.getStringExtra("url");
        // The prefix shows the page URL is built on the environment's BaseAddress with the id and
        // code parameters.
        assertTrue(url, url.startsWith(base + "/hgzx-web/hgApp/index.html?id=30010228&code=30010228"));
        assertTrue(url, url.contains("qdswwsdzsdqrs"));
    }

    @Test
    public void logoutFromHomeUnbindsThePushAliasOfTheLogin() throws Exception {
        MockWebServer server = new MockWebServer();
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true); // answers 404: the logout goes on locally
        server.start();
        HbTestSupport.useServer(server);
        // useServer sets only BaseAddress, so ConfigPlatformAddress is pointed at the same server
        // here.
        ChangeEnvConfigManager.INSTANCE.getCurrentEnvItem().getValue().put("ConfigPlatformAddress", server.url("").toString().replaceAll("/$", ""));
        TemplateApplication.getInstance().lazyInit(); // after consent: push is on
        screen = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity main = screen.get();
        UserCommonBean user = new UserCommonBean("02");
        user.username = "130102199001011234";
        user.token = "TGC-1";
        UserManager.getInstance().setLogin(user);
        // The alias is read back from the push SDK's own preferences file to confirm the bind took
        // effect before logging out.
        NetMethods.pushBindAccount(main, "130102199001011234"); // as the personal login binds its alias
        SharedPreferences push = main.getSharedPreferences("getui_push_sdk", Context.MODE_PRIVATE);
        assertEquals("130102199001011234", push.getString("alias", null));
        EventBus.getDefault().post(new LogInOutEvent(true));

        View logout = main.findViewById(R.id.tv_title_logout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the home screen refreshes 200 ms after the event
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The logout button opens a confirm dialog, and its positive button carries out the
        // logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The alias is polled through waitFor, and the server is shut down only after this wait.
        HbTestSupport.waitFor(() -> push.getString("alias", null) == null);
        server.shutdown();

        assertNull(push.getString("alias", null));
        assertFalse(UserManager.getInstance().isLoginStatus());
    }
}
