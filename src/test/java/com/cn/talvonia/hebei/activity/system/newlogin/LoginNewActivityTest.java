/*
 * Drives personal login on LoginNewActivity against a MockWebServer whose dispatcher imitates the
 * login endpoints by path prefix. The test makes an RSA key pair, serves the public half, and
 * decrypts the password from the login body to choose between a failure message and an
 * AES-encrypted user record. The bundled config has its addresses rewritten to the server before
 * GStandardManager is initialised. The personal tab is then filled in twice: a wrong password
 * shows the server's message and leaves the user logged out. The right password finishes the
 * screen and stores the account and token.
 */
package com.cn.talvonia.hebei.activity.system.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean;
import cn.com.talvonia.gstandard.fragment.login.imps.person.StandardPersonLoginFragment;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.AESCrypt;
import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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

/** Personal login on the app's login screen, through CtrlLoginNewImps (the login back end named by the config's router). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class LoginNewActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void wrongPasswordShowsTheServersMessageRightOneSavesTheLogin() throws Exception {
        // Starts from a logged-out state so the later `isLoginStatus` checks reflect only this
        // test's login.
        UserManager.getInstance().setLogout();
        // A new key pair per run; the dispatcher holds the private half and decrypts what the app
        // encrypted with the public half it fetched.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // NO_WRAP keeps the key on one line so it can sit inside a JSON string.
        String pk = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String user = "{\"dzswj_tgc\":\"tgc-ok\",\"ssoLoginInfo\":{\"userType\":\"01\",\"userInfo\":"
                + "{\"id\":\"u9\",\"fullName\":\"张三\",\"identityCardNo\":\"130101199001011234\"}}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                try {
                    // Prefix matches ignore query strings, except that the SMS and login routes
                    // include `SSO_LOGIN_TGC=tgc-pre`. Those routes therefore answer only when the
                    // app passes on the pre-login value returned here.
                    if (path.startsWith("/login-web/auth/hb/getDzswjTgcWithoutLogin.do")) return ok("\"value\":\"tgc-pre\"");
                    if (path.startsWith("/login-web/base/getRsaPublicKey.do")) return ok("\"data\":{\"pk\":\"" + pk + "\"}");
                    if (path.startsWith("/login-web/api/sms/login/central/person/send?SSO_LOGIN_TGC=tgc-pre")) return ok("\"value\":null");
                    if (path.startsWith("/yhzx-web/api/xyxx/queryList/by/user")) {
                        return ok("\"value\":[{\"sign\":true,\"xyDm\":\"02\",\"xyMc\":\"个人信息保护告知同意书\",\"xyUuid\":\"u-02\"}]");
                    }
                    if (path.startsWith("/login-web/api/third/login?SSO_LOGIN_TGC=tgc-pre")) {
                        // The app must encrypt with the same RSA/PKCS1 scheme, or decryption fails
                        // and the dispatcher throws.
                        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                        String password = new String(rsa.doFinal(Base64.decode(
                                new JSONObject(request.getBody().readUtf8()).getString("password"), Base64.DEFAULT)), "UTF-8");
                        if ("right-pw".equals(password)) {
                            // The user record is AES-encrypted with the key string the app
                            // decrypts with. The `dzswj_tgc` and identity card values inside
                            // become the saved token and username.
                            return ok("\"data\":\"" + AESCrypt.getInstance().encrypt("AES_KEY_PLACEHOLDER", user) + "\"");
                        }
                        // A `success:false` body carrying the message the test later expects on
                        // screen as a toast or dialog.
                        return new MockResponse().setBody("{\"success\":false,\"message\":\"用户名或密码错误\"}");
                    }
                } catch (Exception e) {
                    // Dispatch cannot throw checked exceptions, so they are rethrown unchecked.
                    throw new IllegalStateException(e);
                }
                // Every path not matched above gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        HbTestSupport.useServer(server);
        // `url("")` ends with a slash, which is stripped so config paths that begin with "/" do
        // not get a double slash.
        String base = server.url("").toString().replaceAll("/$", "");
        // the app's config, its addresses on the local server
        String config = JsonUtil.getJsonFile(RuntimeEnvironment.getApplication(), "hebei_gstandard_config.json")
                .replace("http://127.0.0.1:8090", base);
        GStandardManager.INSTANCE.init(RuntimeEnvironment.getApplication(), (GStandardBean) JsonUtil.getClazzByGson(config, GStandardBean.class),
                "hebei_default_dynamic.json", new GStandardBuildBean("beta", "release", true, "UMengAnalytics"));

        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        HbTestSupport.waitFor(() -> login.findViewById(R.id.viewpager_fragment_tab) != null);
        ((ViewPager) login.findViewById(R.id.viewpager_fragment_tab)).setCurrentItem(1);
        HbTestSupport.waitFor(() -> true);
        View page = person(login).getView();
        ((EditText) page.findViewById(R.id.et_login_user)).setText("130101199001011234");
        ((EditText) page.findViewById(R.id.et_login_password)).setText("wrong-pw");
        page.findViewById(R.id.btn_smsconfirm_sms).performClick();
        // The SMS button shows 60 once sending succeeded and its countdown began.
        HbTestSupport.waitFor(() -> "60".equals(((TextView) page.findViewById(R.id.btn_smsconfirm_sms)).getText().toString()));
        assertEquals("60", ((TextView) page.findViewById(R.id.btn_smsconfirm_sms)).getText().toString());
        ((EditText) page.findViewById(R.id.et_smsconfirm_sms)).setText("246810");
        page.findViewById(R.id.btn_login_enter).performClick();
        HbTestSupport.waitFor(() -> shown("用户名或密码错误"));
        assertTrue(shown("用户名或密码错误"));
        // A failed login leaves the user logged out.
        assertFalse(UserManager.getInstance().isLoginStatus());

        ((EditText) page.findViewById(R.id.et_login_password)).setText("right-pw");
        page.findViewById(R.id.btn_login_enter).performClick();
        HbTestSupport.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(UserManager.getInstance().isLoginStatus());
        // The username is the identity number typed in, and the token is the `dzswj_tgc` value
        // from the decrypted user record.
        assertEquals("130101199001011234", UserManager.getInstance().getAccountInfo().getUsername());
        assertEquals("tgc-ok", UserManager.getInstance().getToken());
    }

    /**
     * Wraps raw JSON members into a `success:true` object, so `fields` must be one or more valid
     * members joined by commas.
     */
    private static MockResponse ok(String fields) {
        return new MockResponse().setBody("{\"success\":true," + fields + "}");
    }

    /**
     * True if the latest toast equals the text exactly, or if any TextView in the latest dialog
     * contains it.
     */
    private static boolean shown(String text) {
        if (text.equals(ShadowToast.getTextOfLatestToast())) return true;
        return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that stops at the first TextView containing the text.
     */
    private static boolean find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (find(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Looks the fragment up by class rather than by pager position; throws AssertionError when the
     * personal page is absent.
     */
    private static Fragment person(LoginNewActivity login) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof StandardPersonLoginFragment) return f;
        }
        throw new AssertionError("no personal login page");
    }
}
