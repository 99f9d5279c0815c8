package com.cn.talvonia.hebei.activity.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;

import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.hebei.common.webview.HbTaxWebActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.HashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    @Test
    public void loginOpensTheEDeliveryPageWhenNotSigned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/hgzx-web/api/zhxxbg/zgxxbg/swwsdzsdQrsqd/isQd")
                        && "DZSWJ_TGC=TGC-1".equals(request.getHeader("Cookie"))) {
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
        ChangeEnvConfigManager.INSTANCE.editAppEnv(env);

        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        UserCommonBean user = new UserCommonBean("01");
        user.token = "TGC-1";
        UserManager.getInstance().setCurrentUser(user);
        EventBus.getDefault().post(new LogInOutEvent(true));

        Intent web = null;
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
        assertTrue(url, url.startsWith(base + "/hgzx-web/hgApp/index.html?id=30010228&code=30010228"));
        assertTrue(url, url.contains("qdswwsdzsdqrs"));
    }
}
