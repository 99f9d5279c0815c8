/*
 * Calls the hebei JS bridge handlers the way a web page does: through JSIManager.doAction with a
 * callback id, a handler type and the page's JSON data. It then checks either the synchronous
 * return value or the reply a handler posts later through the callback. Replies land in a map
 * keyed by handler type, so a test waits for the key and reads the latest data stored for that
 * type. Handlers that reach a server are pointed at a MockWebServer through
 * HbTestSupport.useServer, and the requests it recorded are taken in arrival order to check paths
 * and bodies.
 */
package com.cn.talvonia.hebei.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.activity.player.imps.VideoTextureActivity;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.webview.HbTaxWebActivity;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The 13 hebei JS handlers, called as a page calls them: through JSIManager with the type and the page data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HbJsHandlersTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Every callback overload writes here, so a later reply of the same type overwrites an earlier
     * one. A test clears the map before repeating a type.
     */
    private final Map<String, String> replies = new HashMap<>(); // type -> data sent back later
    /**
     * Created lazily by the first call and reused by every later call in the same test.
     */
    private Activity page;

    /**
     * Returns whatever the handler returns synchronously, which may be null when a handler answers
     * only through the callback. Every callback variant, with or without an error bean, records
     * the same way, so a test need not know which one a handler uses.
     */
    private String call(String type, String data) {
        if (page == null) page = Robolectric.setupActivity(Activity.class);
        return JSIManager.getInstance().doAction(page, "cb-1", type, data, new SmgNativeToXCallback() {
            public Context getContext() { return page; }
            public void callback(String id, String t, String d) { replies.put(t, d); }
            public void callback(String id, String t, String d, JsErrorBean e) { replies.put(t, d); }
            public void callBackLargeData(String id, String t, String d) { replies.put(t, d); }
            public void callBackLargeData(String id, String t, String d, JsErrorBean e) { replies.put(t, d); }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Removes the verify-service stub installed in the face test, so later tests run without
        // it.
        ServiceFactory.setService(null);
        server.shutdown();
    }

    @Test
    public void userAndAppHandlersAnswerFromTheSignedInUser() throws Exception {
        HbTestSupport.login();
        JSONObject hb = new JSONObject(call("getUserDataHb", "{}"));
        // The six fields come from the signed-in test user and are joined with | in the order id,
        // tgc, xm, sfzh, swjgDm, mobile.
        assertEquals("u1|tgc-1|张三|130101199001011234|11301000000|13800000000", hb.getString("id") + "|" + hb.getString("tgc")
                + "|" + hb.getString("xm") + "|" + hb.getString("sfzh") + "|" + hb.getString("swjgDm") + "|" + hb.getString("mobile"));

        JSONObject other = new JSONObject(call("getUserDataOther", "{}"));
        assertEquals("true", other.getString("success"));
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding"); // the page side decrypts with the shared key and iv
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PLACEHOL".getBytes(), "DES"), new IvParameterSpec("PLACEHOL".getBytes()));
        // The data field is the Base64 of DES/CBC/PKCS5 cipher text. Decrypted as UTF-8, it is
        // JSON holding USERID, DJXH, NSRMC and TGC for the signed-in user.
        JSONObject plain = new JSONObject(new String(des.doFinal(Base64.decode(other.getString("data"), Base64.DEFAULT)), "UTF-8"));
        assertEquals("zhangsan 10111301000000000001 河北测试有限公司 tgc-1",
                plain.getString("USERID") + " " + plain.getString("DJXH") + " " + plain.getString("NSRMC") + " " + plain.getString("TGC"));

        assertEquals("smghbtax://web", new JSONObject(call("SMGAppScheme", "{}")).getString("appScheme"));

        TemplateApplication.getInstance().lazyInit(); // after consent: push starts
        JSONObject push = new JSONObject(call("XGgetToken", "{}"));
        // The returned token must equal the client id the push manager holds for the page context,
        // and type is the fixed value Android.
        assertEquals(PushManager.getInstance().getClientid(page), push.getString("xgToken"));
        assertEquals("Android", push.getString("type"));
    }

    @Test
    public void pageHandlersOpenTheirScreens() {
        // Unresolvable starts fail here, so each expected screen must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The url arrives percent-encoded, and the intent must carry it decoded.
        call("HBNativeOpenWebView", "{\"data\":{\"url\":\"http%3A%2F%2Flocalhost%2Fpage%3Fa%3D1\",\"title\":\"办税\",\"closeFront\":false}}");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(HbTaxWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/page?a=1", web.getStringExtra("url"));
        assertEquals("办税", web.getStringExtra("title"));

        call("videoplayer", "{\"videoname\":\"办税指南\",\"videourl\":\"http://localhost/v.mp4\"}");
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoTextureActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("办税指南 http://localhost/v.mp4", video.getStringExtra("VIDEO_NAME") + " " + video.getStringExtra("VIDEO_URL"));

        HbTestSupport.login();
        // With closeFront true, the login request finishes the calling page and leaves the user
        // logged out.
        call("requestLogin", "{\"closeFront\":true}");
        assertTrue(page.isFinishing());
        assertEquals(false, com.cn.talvonia.taxtemplatebase.common.user.UserManager.getInstance().isLoginStatus());
    }

    @Test
    public void pictureHandlersCompressEncodeAndSave() throws Exception {
        // An 800 by 600 solid PNG written to the cache directory serves as the source for all
        // three picture handlers.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File source = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Asks for at most 200 wide and a size of 10, which the check reads as kilobytes: the file
        // must be non-empty and at most 10 * 1024 bytes.
        JSONObject small = new JSONObject(call("compressphotoHb", "{\"picpath\":\"" + source + "\",\"width\":200,\"height\":200,\"size\":10}"));
        File compressed = new File(small.getString("path"));
        assertTrue(compressed.length() > 0 && compressed.length() <= 10 * 1024);
        assertTrue(BitmapFactory.decodeFile(compressed.getPath()).getWidth() <= 200);
        // For a missing file, the handler returns the marker "unsent" and reports 图片不存在 through
        // the callback instead.
        assertEquals("unsent", call("compressphotoHb", "{\"picpath\":\"/no/such.png\"}"));
        assertEquals("图片不存在", new JSONObject(replies.get("compressphotoHb")).getString("errmsg"));

        // The Base64 data decodes to the unscaled picture, so its width stays 800.
        byte[] data = Base64.decode(new JSONObject(call("imagetobase64", "{\"path\":\"" + source + "\"}")).getString("data"), Base64.DEFAULT);
        assertEquals(800, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());

        Buffer png = new Buffer();
        png.write(java.nio.file.Files.readAllBytes(source.toPath()));
        server.enqueue(new MockResponse().setBody(png));
        // The picture is saved under DCIM/Camera, so the DCIM parent is created first, and exactly
        // one file must be there afterwards.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        assertEquals("{\"saveSuccess\":true}", call("savepicture", "{\"url\":\"" + server.url("/pic.png") + "\"}"));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list().length);
    }

    @Test
    public void faceHandlersInitVerifyAndReport() throws Exception {
        // Answers by path: the smrz init path gets a value object with bizNo BIZ-2, any other path
        // containing /init gets the value as an escaped JSON string with bizNo BIZ-1, and every
        // other path gets the string "{}".
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String init = "{\\\"callUrl\\\":\\\"http://localhost/certify\\\",\\\"bizNo\\\":\\\"BIZ-1\\\"}";
                if (path.startsWith("/bszm-web/api/smbs/smrz/init")) {
                    return new MockResponse().setBody("{\"success\":true,\"value\":{\"callUrl\":\"http://localhost/certify\",\"bizNo\":\"BIZ-2\"}}");
                }
                if (path.contains("/init")) return new MockResponse().setBody("{\"success\":true,\"value\":\"" + init + "\"}");
                return new MockResponse().setBody("{\"success\":true,\"value\":\"{}\"}");
            }
        });
        HbTestSupport.useServer(server);
        HbTestSupport.login();

        // no Alipay app here: the verification ends without a result
        assertEquals(null, call("smywZmrz", "{\"name\":\"张三\",\"idCard\":\"130101199001011234\",\"token\":\"tk-page\",\"bizType\":\"SMZC\"}"));
        // The reply is posted asynchronously after the init request, so the test polls for its
        // key.
        HbTestSupport.waitFor(() -> replies.containsKey("smywZmrz"));
        assertEquals("{\"msg\":\"用户取消了业务流程，主动退出\",\"success\":false}", replies.get("smywZmrz"));
        // The first recorded request is the init, which carries the page token as DZSWJ_TGC and
        // the id card as certNo in its body.
        RecordedRequest init = server.takeRequest();
        assertEquals("/ucenter/api/zhima/app/init?DZSWJ_TGC=tk-page", init.getPath());
        assertEquals("130101199001011234", new JSONObject(init.getBody().readUtf8()).getString("certNo"));

        // a verification that passed: the result goes back to the server, then to the page
        ServiceFactory.setService((activity, params, callback) -> callback.onResponse(Map.of("resultStatus", "9000")));
        // Clearing the map lets the wait below see only this call's reply.
        replies.clear();
        call("smywZmrz", "{\"name\":\"张三\",\"idCard\":\"130101199001011234\",\"token\":\"tk-page\",\"bizType\":\"SMZC\"}");
        HbTestSupport.waitFor(() -> replies.containsKey("smywZmrz"));
        assertEquals("{\"msg\":\"\",\"success\":true}", replies.get("smywZmrz"));
        // Discards this call's init request, so the next request taken is the callback that
        // carries the bizNo from the init answer.
        server.takeRequest();
        RecordedRequest back = server.takeRequest();
        assertEquals("/ucenter/api/zhima/app/callback?bizType=SMZC&DZSWJ_TGC=tk-page", back.getPath());
        assertEquals("BIZ-1", new JSONObject(back.getBody().readUtf8()).getString("bizNo"));

        // The page data carries no token here, and the init request holds the signed-in user's
        // tgc-1 on the smrz path.
        call("SMGCommonFaceCert", "{\"name\":\"张三\",\"cardID\":\"130101199001011234\"}");
        HbTestSupport.waitFor(() -> replies.containsKey("SMGCommonFaceCert"));
        JSONObject smbs = new JSONObject(replies.get("SMGCommonFaceCert"));
        assertEquals("0 SMGCommonFaceCert", smbs.getInt("code") + " " + smbs.getString("certType"));
        assertTrue(server.takeRequest().getPath().startsWith("/bszm-web/api/smbs/smrz/init?DZSWJ_TGC=tgc-1"));

        // Without the stub, zldkFaceCert replies code 6001 with the page token and the card number
        // decoded from the Base64 data.
        ServiceFactory.setService(null);
        String data = Base64.encodeToString("{\"name\":\"张三\",\"idCard\":\"130101199001011234\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        call("zldkFaceCert", "{\"data\":\"" + data + "\",\"token\":\"tk-zldk\"}");
        HbTestSupport.waitFor(() -> replies.containsKey("zldkFaceCert"));
        JSONObject zldk = new JSONObject(replies.get("zldkFaceCert"));
        assertEquals("6001 tk-zldk 130101199001011234", zldk.getInt("code") + " " + zldk.getString("token") + " " + zldk.getString("cardID"));
    }

    @Test
    public void loanFaceCertKeepsTheCardNumberWhenTheBusinessTypeIsGiven() throws Exception {
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                String init = "{\\\"callUrl\\\":\\\"http://localhost/certify\\\",\\\"bizNo\\\":\\\"BIZ-1\\\"}";
                return new MockResponse().setBody("{\"success\":true,\"value\":\"" + init + "\"}");
            }
        });
        HbTestSupport.useServer(server);
        HbTestSupport.login();
        // The same Base64 JSON as in the face test with ywlx ZLDK added. The card number must
        // reach both the reply and the init request's certNo.
        String data = Base64.encodeToString("{\"name\":\"张三\",\"idCard\":\"130101199001011234\",\"ywlx\":\"ZLDK\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        call("zldkFaceCert", "{\"data\":\"" + data + "\",\"token\":\"tk-zldk\"}");
        HbTestSupport.waitFor(() -> replies.containsKey("zldkFaceCert"));
        assertEquals("130101199001011234", new JSONObject(replies.get("zldkFaceCert")).getString("cardID"));
        assertEquals("130101199001011234", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("certNo"));
    }
}
