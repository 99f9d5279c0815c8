/*
 * Covers the two QR login confirmation screens. ScanLoginActivity reads a SCAN_CONTENT JSON with
 * uuid and ip; ScanKXLoginActivity reads a KXToken and a QR code id. The first test runs against a
 * local TaxServer: first with a session set by `HbTestSupport.login` that the server refuses, then
 * after `signIn` has created a live one. The other tests start no server; they check the failure
 * toast or dialog text and that the screen stays open until cancelled. The `server` field is
 * stopped in `tearDown` only when a test set it.
 */
package com.cn.talvonia.hebei.activity.system.login.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCodeCallback;

import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.CtrlLoginNewImps;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.net.bean.KXToken;
import com.hbytzs.server.TaxServer;
import com.hbytzs.server.TaxServerTestSupport;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Stays null in tests that start no server, which is why `tearDown` checks it before stopping.
     */
    private TaxServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Signs in a person through the app's login provider, with the SMS code from the server's outbox. */
    private void signIn() throws Exception {
        // Collects the names of the callback methods the login back end invokes; the waits below
        // poll this list for the success names.
        List<String> said = new ArrayList<>();
        // One dynamic proxy implements both callback interfaces and returns null for every call.
        // The same object can therefore be cast to either interface for the code request and the
        // login request.
        Object page = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IStandardLoginCodeCallback.class, IStandardLoginCallback.class}, (p, m, a) -> {
                    said.add(m.getName());
                    return null;
                });
        CtrlLoginNewImps login = new CtrlLoginNewImps();
        login.init(RuntimeEnvironment.getApplication());
        login.requestLoginCode("personal", "sms", new LoginSmsCodeRequestBean("13800000001", "Zs@123456", false,
                null, null, null, null, null, null), (IStandardLoginCodeCallback) page);
        // The SMS code exists only after the send succeeded, so the outbox is read after this
        // wait.
        HbTestSupport.waitFor(() -> said.contains("requestLoginSmsCodeSuccess"));
        // Takes the first entry of the outbox's "value" array for this mobile, which holds the
        // code the server just sent.
        String code = TaxServerTestSupport.get(server, "/sms-gateway/outbox?mobile=13800000001").getJSONArray("value")
                .getJSONObject(0).getString("code");
        login.requestLogin("personal", new LoginRequestBean(null, "13800000001", "Zs@123456", code, null, "app",
                "appCentralPersonLogin", null, null, null, null, null), (IStandardLoginCallback) page);
        // From here the app holds a session that the local server knows, unlike the one set by
        // `HbTestSupport.login`.
        HbTestSupport.waitFor(() -> said.contains("requestLoginSuccess"));
    }

    @Test
    public void confirmSendsTheQrContentWithTheSessionAndCloses() throws Exception {
        server = TaxServerTestSupport.start();
        // Must come before any screen is built, so the screens' requests reach the local server.
        TaxServerTestSupport.pointAppAt(server);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class)
                .putExtra("SCAN_CONTENT", "{\"uuid\":\"u-9\",\"ip\":\"10.0.0.1\"}");

        // a session the server no longer (or never) had is refused, and the screen stays
        HbTestSupport.login();
        ScanLoginActivity stale = Robolectric.buildActivity(ScanLoginActivity.class, start).setup().get();
        stale.findViewById(com.cn.talvonia.hebei.R.id.btn_scanlogin_sure).performClick();
        HbTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());

        // signed in: the server reads the QR and the live session, and records who confirmed the computer's code
        signIn();
        // A new screen is built from the same intent, so only the session differs from the refused
        // attempt above.
        ScanLoginActivity screen = Robolectric.buildActivity(ScanLoginActivity.class, start).setup().get();
        screen.findViewById(com.cn.talvonia.hebei.R.id.btn_scanlogin_sure).performClick();
        HbTestSupport.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
        // The server's query endpoint reports who confirmed uuid u-9; P001 is the person the
        // signed-in account maps to in the server's data.
        assertEquals("P001", TaxServerTestSupport.get(server, "/login-web/api/mobile/qrcode/login/qrCodeLogin?uuid=u-9")
                .getString("value"));
    }

    @Test
    public void confirmOfAQrThatIsNoLoginCodeSaysSoAndStays() throws Exception {
        HbTestSupport.login();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class)
                .putExtra("SCAN_CONTENT", "u-9");
        ScanLoginActivity screen = Robolectric.buildActivity(ScanLoginActivity.class, start).setup().get();

        screen.findViewById(com.cn.talvonia.hebei.R.id.btn_scanlogin_sure).performClick();
        HbTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("扫码登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void identityConfirmShowsTheServiceRefusalAndStays() throws Exception {
        // Runs before the screen is built so the identity service is registered when the confirm
        // button is clicked.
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
        // The refusal reason is shown in a dialog, not a toast, and confirming does not close the
        // screen.
        assertEquals("扫码登录失败，原因为：二维码无效或已过期。", ((TextView) error.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertFalse(screen.isFinishing());

        screen.findViewById(com.cn.talvonia.hebei.R.id.tv_scanlogin_cancel).performClick();
        // Cancel is the path that closes the screen after a refusal.
        assertTrue(screen.isFinishing());
    }
}
