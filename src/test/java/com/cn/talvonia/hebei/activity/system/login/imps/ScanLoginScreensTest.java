package com.cn.talvonia.hebei.activity.system.login.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;

import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.net.bean.KXToken;
import com.cn.talvonia.hebei.common.net.security.DefaultAES;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The two screens that confirm a computer-side QR login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class ScanLoginScreensTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void confirmSendsTheQrContentWithTheSessionAndCloses() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"message\":\"扫码登录成功\"}"));
        HbTestSupport.useServer(server);
        HbTestSupport.login();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class)
                .putExtra("SCAN_CONTENT", "{\"uuid\":\"u-9\",\"ip\":\"10.0.0.1\"}");
        ScanLoginActivity screen = Robolectric.buildActivity(ScanLoginActivity.class, start).setup().get();

        screen.findViewById(com.cn.talvonia.hebei.R.id.btn_scanlogin_sure).performClick();
        HbTestSupport.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
        RecordedRequest sent = server.takeRequest();
        assertEquals("/login-web/api/mobile/qrcode/login/qrCodeLogin", sent.getPath());
        byte[] cipher = ByteString.decodeHex(sent.getBody().readUtf8().toLowerCase()).toByteArray(); // sent as hex
        JSONObject qr = new JSONObject(new String(new DefaultAES().decrypt(cipher, "", "0123456789ABCDEF")));
        assertEquals("u-9 tgc-1", qr.getString("uuid") + " " + qr.getString("appSessionId"));
    }

    @Test
    public void identityConfirmShowsTheServiceRefusalAndStays() throws Exception {
        TemplateApplication.getInstance().lazyInit(); // registers the identity SDK
        KXToken token = new KXToken();
        token.appToken = "at-1";
        token.accessToken = "ac-1";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanKXLoginActivity.class)
                .putExtra("kx_token", token).putExtra("qr_code_id", "QR-1");
        ScanKXLoginActivity screen = Robolectric.buildActivity(ScanKXLoginActivity.class, start).setup().get();

        screen.findViewById(com.cn.talvonia.hebei.R.id.btn_scanlogin_sure).performClick();
        HbTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("扫码登录失败，原因为：二维码无效或已过期。", ((TextView) error.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertFalse(screen.isFinishing());

        screen.findViewById(com.cn.talvonia.hebei.R.id.tv_scanlogin_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
