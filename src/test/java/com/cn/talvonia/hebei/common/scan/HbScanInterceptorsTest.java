/*
 * Feeds QR texts through the real scan flow. ScanResultManager starts the scan page from a
 * FragmentActivity, ScanPictures produces that page's result for a picture encoding the text, and
 * the result goes back to ScanResultManager as the main screen hands it on. The screen started
 * from the main activity, or the dialog text left behind, shows which registered rule took each
 * text. The single test runs its steps in order on shared state: the first step is signed out and
 * the rest signed in, and the MockWebServer gives every request the same encrypted app token.
 */
package com.cn.talvonia.hebei.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.baseframework.util.crypt.AESCrypt;
import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.activity.scansubmit.imps.ScanSubmitActivity;
import com.cn.talvonia.hebei.activity.signatureupload.imps.SignatureUploadActivity;
import com.cn.talvonia.hebei.activity.system.login.imps.ScanKXLoginActivity;
import com.cn.talvonia.hebei.activity.system.login.imps.ScanLoginActivity;
import com.cn.talvonia.hebei.activity.zmrz.imps.ZmrzActivity;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.net.bean.KXToken;
import com.cn.talvonia.hebei.common.net.security.DefaultAES;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.talvonia.bundle.scan.ScanPictures;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Scanned QR pictures go through the scan page and ScanResultManager to the first fitting rule, in the order TemplateApplication registers them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TemplateApplication.class)
public class HbScanInterceptorsTest {

    private final MockWebServer server = new MockWebServer();
    private FragmentActivity main;

    /** The scan entry → the scan page, whose album gives a picture of a QR code holding text → the page's result, as the main screen hands it on. */
    private void feed(String text) throws Exception {
        // The scan page start is recorded both as a for-result start and as a plain start. Both
        // are consumed, so the later peek sees only the start made by the rule.
        ScanResultManager.getInstance().onStartScan(main);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity(); // the same start, in the list of plain starts
        // Builds the scan page's result for a QR picture of the text. Its result code and intent
        // go back under the original request code.
        ShadowActivity page = ScanPictures.scan(started.intent, text);
        ScanResultManager.getInstance().onActivityResult(main, started.requestCode, page.getResultCode(), page.getResultIntent());
    }

    private Intent scan(String text) throws Exception {
        feed(text);
        // Some rules answer asynchronously, so the test polls until a screen start is recorded.
        HbTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Joins the text of every TextView in the tree, each followed by a newline. Any other leaf
     * view adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eachQrTextReachesItsRuleAndTheRestTheUnknownCodeDialog() throws Exception {
        server.setDispatcher(new Dispatcher() { // the app token service: its answer is AES-encrypted
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // The reply value is the token JSON encrypted with AESCrypt and wrapped in a
                    // success envelope. The KX step below expects appToken at-1 from it.
                    String token = AESCrypt.getInstance().encrypt("<AES_KEY>", "{\"appToken\":\"at-1\",\"accessToken\":\"ac-1\"}");
                    return new MockResponse().setBody(new JSONObject().put("success", true).put("value", token).toString());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        HbTestSupport.useServer(server);
        TemplateApplication.getInstance().lazyInit(); // after consent: the identity SDK is registered
        main = Robolectric.setupActivity(FragmentActivity.class);

        // open URL that needs login, while signed out: the login comes first (the identity H5 login, unreachable here)
        feed("openurl{\"title\":\"通知\",\"url\":\"http://localhost/notice?id=1\",\"needlogin\":\"Y\"}");
        // Signed out, the needlogin text ends in a dialog about the unreachable identity service
        // instead of a web screen.
        HbTestSupport.waitFor(() -> dialogText().contains("无法连接可信身份认证服务"));
        assertTrue(dialogText(), dialogText().contains("无法连接可信身份认证服务"));

        HbTestSupport.login();
        Intent web = scan("openurl{\"title\":\"通知\",\"url\":\"http://localhost/notice?id=1\",\"needlogin\":\"Y\"}");
        // Signed in, the URL gets DZSWJ_TGC with the user's token inserted before the existing
        // query, and the expected string shows it joined by a double ampersand.
        assertEquals("http://localhost/notice?DZSWJ_TGC=tgc-1&&id=1", web.getStringExtra("url"));

        // interfaceCode 0003 opens the KX login with the QR id and the app token fetched from the
        // mock server.
        Intent kx = scan("qrcode_id=QR-1&areaPrefix=13&interfaceCode=0003");
        assertEquals(ScanKXLoginActivity.class.getName(), kx.getComponent().getClassName());
        assertEquals("QR-1 at-1", kx.getStringExtra("qr_code_id") + " " + ((KXToken) kx.getSerializableExtra("kx_token")).appToken);
        // compliance proof: the identity service does not know this code
        feed("qrcode_id=QR-2&areaPrefix=13&interfaceCode=0004");
        // This failure shows as dialog text, not as a screen start, so the test polls for the
        // reason.
        HbTestSupport.waitFor(() -> dialogText().contains("二维码无效或已过期"));
        assertTrue(dialogText(), dialogText().contains("认证失败，原因为：二维码无效或已过期。"));

        String login = "{\"uuid\":\"u-9\",\"ip\":\"10.0.0.1\"}";
        // The SL content is the login JSON encrypted with DefaultAES under the given 16-character
        // key, and the screen receives the decrypted JSON.
        Intent sl = scan("SL&" + new DefaultAES().encrypt(login, "0123456789ABCDEF"));
        assertEquals(ScanLoginActivity.class.getName(), sl.getComponent().getClassName());
        assertEquals(login, sl.getStringExtra("SCAN_CONTENT"));

        // The content after the SU prefix reaches the submit screen unchanged.
        Intent su = scan("SU&{\"QR_UPLOAD_URL\":\"http://localhost/upload\"}");
        assertEquals(ScanSubmitActivity.class.getName(), su.getComponent().getClassName());
        assertEquals("{\"QR_UPLOAD_URL\":\"http://localhost/upload\"}", su.getStringExtra("SCAN_CONTENT"));

        assertEquals(SignatureUploadActivity.class.getName(), scan("QM&sign-7").getComponent().getClassName());

        String face = "{\"name\":\"张三\",\"idCard\":\"130101199001011234\",\"token\":\"t\",\"certificationType\":\"SMZC\"}";
        // The ZMCert content is Base64 of the face JSON, decoded before it reaches the screen.
        Intent zm = scan("ZMCert&" + android.util.Base64.encodeToString(face.getBytes(), android.util.Base64.NO_WRAP));
        assertEquals(ZmrzActivity.class.getName(), zm.getComponent().getClassName());
        assertEquals(face, zm.getStringExtra("SCAN_CONTENT"));

        // the loan page is on the current environment's server, its address built afresh for each scan
        String zldk = server.url("").toString().replaceAll("/$", "") + "?paras=eyJhIjoxfQ==#/zldk/ccb/rzdh/rzdh-info";
        // Both scans must give the same address: the mock server's base URL without its trailing
        // slash, then the paras value, then a fixed fragment.
        assertEquals(zldk, scan("ZLDKZFBCert&eyJhIjoxfQ==").getStringExtra("url"));
        assertEquals(zldk, scan("ZLDKZFBCert&eyJhIjoxfQ==").getStringExtra("url"));

        // This URL opens TaxWebView with the inspection-certificate title.
        Intent card = scan("http://localhost/jcz?PKID=42");
        assertEquals(TaxWebView.class.getName(), card.getComponent().getClassName());
        assertEquals("http://localhost/jcz?PKID=42 税务检查证查验", card.getStringExtra("url") + " " + card.getStringExtra("title"));

        assertTrue(scan("GSFP01:,01,044001,12345678").getStringExtra("url").contains("/sj?p="));  // the standard library's invoice rule

        // The smghbtax router text followed by openurl JSON maps to that JSON's url and title.
        Intent router = scan("smghbtax://smgqrcode/openurl/{\"title\":\"公告\",\"url\":\"http://localhost/news\"}");
        assertEquals("http://localhost/news 公告", router.getStringExtra("url") + " " + router.getStringExtra("title"));

        // A text that no rule takes starts nothing and opens the unknown-code dialog quoting it,
        // and the user stays signed in.
        feed("hello world");
        assertTrue(dialogText(), dialogText().contains("hello world"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(UserManager.getInstance().isLoginStatus());
    }
}
