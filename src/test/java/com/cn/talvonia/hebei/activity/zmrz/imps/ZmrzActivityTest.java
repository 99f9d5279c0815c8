/*
 * Opens ZmrzActivity with a SCAN_CONTENT JSON of name, id card, token and certification type, and
 * reads the result panel text. `result` queues two server responses, builds the page, and waits
 * for the panel to show. With no verify service set, the page reports failure and only the init
 * request is checked. With a stub answering resultStatus 9000, it reports success and the second
 * request checked is the callback. `tearDown` clears the service so it does not carry into other
 * tests.
 */
package com.cn.talvonia.hebei.activity.zmrz.imps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.common.base.TemplateApplication;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Alipay face real-name page opened by a ZMCert& code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class ZmrzActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ServiceFactory.setService(null);
        server.shutdown();
    }

    private String result() throws InterruptedException {
        // The init response's "value" is itself a JSON string holding callUrl and bizNo, hence the
        // double escaping.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"value\":\"{\\\"callUrl\\\":\\\"http://localhost/c\\\",\\\"bizNo\\\":\\\"B-1\\\"}\"}"));
        // A second response with an empty object as its value; in the success run the callback
        // request is checked after the init request.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"value\":\"{}\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZmrzActivity.class).putExtra("SCAN_CONTENT",
                "{\"name\":\"张三\",\"idCard\":\"130101199001011234\",\"token\":\"t-1\",\"certificationType\":\"SMZC\"}");
        ZmrzActivity page = Robolectric.buildActivity(ZmrzActivity.class, start).setup().get();
        View panel = page.findViewById(R.id.rl_zmrz_msg_layout);
        HbTestSupport.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // Joins the state and content texts with one space, which is the form both assertions
        // compare against.
        return ((TextView) page.findViewById(R.id.tv_zmrz_state)).getText() + " " + ((TextView) page.findViewById(R.id.tv_zmrz_content)).getText();
    }

    @Test
    public void showsTheVerificationResult() throws Exception {
        HbTestSupport.useServer(server);
        assertEquals("实名认证失败 用户取消了业务流程，主动退出", result());
        // The token from the scanned code is sent as DZSWJ_TGC on the init request.
        assertEquals("/ucenter/api/zhima/app/init?DZSWJ_TGC=t-1", server.takeRequest().getPath());

        // The stub answers at once with resultStatus 9000, which the page shows as success.
        ServiceFactory.setService((activity, params, callback) -> callback.onResponse(Map.of("resultStatus", "9000")));
        assertEquals("实名认证成功 请返回河北电子税务局（电脑版）完成实名注册", result());
        // Takes one request off the server's record so the next `takeRequest` returns the
        // callback.
        server.takeRequest();
        assertEquals("/ucenter/api/zhima/app/callback?bizType=SMZC&DZSWJ_TGC=t-1", server.takeRequest().getPath());
    }
}
