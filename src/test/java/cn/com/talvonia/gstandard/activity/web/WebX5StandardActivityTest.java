/*
 * Checks the standard web page activity in a logged-in session. It covers the session cookie added
 * when the URL asks for it, the custom user agent suffix, and several native handlers that the
 * page's JavaScript calls through the "android" interface. Handler replies come back to the
 * WebView either through loadUrl or through evaluateJavascript, and the test uses the shadow's
 * last-loaded and last-evaluated values to tell which handlers answered. A logout handler opens
 * the login screen, and a later login event closes the page. A second test covers image upload
 * when no upload URL is given.
 */
package cn.com.talvonia.gstandard.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.activity.scansubmit.imps.ScanSubmitActivity;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.event.XyqdEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.x5web.X5JavaScriptInterface;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * WebX5StandardActivity: the TGC cookie on need_cookie, the gstandard JS handlers as GStandardManager
 * registers them, and closing on login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebX5StandardActivityTest {

    private MockWebServer server;
    /**
     * Set by the EventBus subscriber below when the signed-agreement handler posts its event.
     */
    private XyqdEvent xyqd;

    @Subscriber
    public void onXyqd(XyqdEvent event) {
        xyqd = event;
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // The user state lives in a process-wide singleton, so logging out here keeps the login
        // from leaking into later tests.
        UserManager.getInstance().setLogout();
        server.shutdown();
    }

    @Test
    public void pageGetsTgcCookieAndJsHandlersAndClosesOnLogin() throws Exception {
        server = GsMainTestSupport.startServer();
        GsMainTestSupport.init(server);
        GStandardManager.INSTANCE.getConfig().getRouter().setFace("smghbtax://standard/app/integratedFaceProvider"); // the app's config
        UserManager.getInstance().setLogin(new GsMainTestSupport.Account("02"));
        EventBus.getDefault().register(this);

        // The activity is created and started but not resumed, which is enough for the page to
        // load and the JS interface to be registered.
        WebX5StandardActivity activity = Robolectric.buildActivity(WebX5StandardActivity.class,
                new Intent().putExtra("url", "http://localhost/page?need_cookie=true&a=1").putExtra("title", "web"))
                .create().start().get();
        WebView web = (WebView) activity.getWebUtil().getWebView().getView();
        // Only the prefix is asserted, so the query string may be changed before loading.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://localhost/page?"));
        // The session token value tk-1 is set as a cookie for the page's host because of
        // need_cookie=true.
        assertTrue(CookieManager.getInstance().getCookie("http://localhost/page").contains("DZSWJ_TGC=tk-1"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(";TalvoniaApp/HeBei"));

        X5JavaScriptInterface page = (X5JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        // Arguments are the callback id, the handler name, its JSON parameters and two empty
        // strings.
        page.exec("cb1", "SMGOrientationChange", "{\"orientation\":\"0\"}", "", "");
        // Handlers post their work to the main looper, so it has to be idled before the effects
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        // An orientation value of "0" results in a landscape request.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // This handler replies through loadUrl with a javascript: URL carrying its callback id.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SMGNativeJS.nativeCallback('cb1','SMGOrientationChange'"));

        // the app's face service refuses a request without its QR code and token
        page.exec("cb2", "SMGIntegratedFaceCert", "{\"smrzlx\":\"01\",\"certInfo\":{},\"callBackMethod\":\"m\",\"callbackUrl\":\"u\"}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The face handler replies through evaluateJavascript instead, so it is read from the last
        // evaluated script.
        String face = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(face, face.startsWith("javascript:SMGNativeJS.nativeCallback('cb2','SMGIntegratedFaceCert'") && face.contains("数据异常"));
        // This snapshot of the last loaded URL lets the next step show that neither of the
        // following handlers loads a new callback.
        String answered = shadowOf(web).getLastLoadedUrl();

        page.exec("cb3", "SMGSignedAgreement", "{\"xyDm\":\"02\",\"xyUuid\":\"uu\"}", "", "");
        page.exec("cb4", "statusViewBottomLayout", "{}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The agreement handler's only visible effect is the event carrying the uuid; neither
        // callback channel changes.
        assertEquals("uu", xyqd.getXyUuid());
        assertEquals(answered, shadowOf(web).getLastLoadedUrl());
        assertEquals(face, shadowOf(web).getLastEvaluatedJavascript());

        page.exec("cb5", "SMGImageUpload", "{\"QR_UPLOAD_URL\":\"http://localhost/up\"}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The upload handler opens the submit screen and passes QR_UPLOAD_URL as its upload
        // address.
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanSubmitActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("http://localhost/up", upload.getStringExtra("KEY_SCANNING_URL"));

        page.exec("cb6", "showLogin", "{}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // showLogin logs the user out and starts the login screen, but the web page stays open.
        assertFalse(UserManager.getInstance().isLoginStatus());
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        EventBus.getDefault().post(new LogInOutEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the login event, delivered on the main looper, finishes the page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageUploadWithoutUploadAddressStillOpensTheScanner() throws Exception {
        server = GsMainTestSupport.startServer();
        GsMainTestSupport.init(server);
        WebX5StandardActivity activity = Robolectric.buildActivity(WebX5StandardActivity.class,
                new Intent().putExtra("url", "http://localhost/page").putExtra("title", "web")).create().start().get();
        WebView web = (WebView) activity.getWebUtil().getWebView().getView();
        X5JavaScriptInterface page = (X5JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        // With no QR_UPLOAD_URL, the upload screen still opens.
        page.exec("cb1", "SMGImageUpload", "{\"QR_ID\":\"qr-1\"}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanSubmitActivity.class.getName(), upload.getComponent().getClassName());
        // The whole parameter JSON is passed unchanged as the scanning code.
        assertEquals("{\"QR_ID\":\"qr-1\"}", upload.getStringExtra("KEY_SCANNING_CODE"));
    }
}
