/*
 * Registers JS handler classes with the JSIManager singleton and calls them the way a page's
 * bridge would, via Page.exec, which returns the handler's immediate answer and records later
 * answers delivered through the callback. Each test opens a WebNewActivity on about:blank, then
 * reads effects from Robolectric shadows: started intents, broadcasts, permissions, view
 * visibility and files. Results of started screens are fed back with broadcastActivityResult or
 * receiveResult, and asynchronous answers are awaited by sleeping and idling the main looper.
 * answersOf filters the recorded answers into one string for comparison at the end of a test.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.photo.PhotoUtil;
import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebNewActivity;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.x5web.X5WebNewActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.scan.ScanCaptureActivity;
import com.talvonia.bundle.scan.ScanPictures;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The page's calls to the JS handlers of webview/js/impl, through JSIManager as the web bridge
 * hands them on, with the answers the page gets back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JSIHandlersTest {

    /** The answers the page receives: "callbackId|type|data" (+ "|errorCode"). */
    static class Page implements SmgNativeToXCallback {
        /**
         * The screen the handlers act on; getContext hands it out, so starts and permission
         * requests land on it.
         */
        final Activity activity;
        /**
         * Every answer delivered through the callbacks, in arrival order; answersOf filters it for
         * comparison.
         */
        final List<String> answers = new ArrayList<>();

        Page(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public void callback(String callbackId, String type, String data) {
            // The plain and large-data overloads all end in the four-argument form, so every
            // answer has the same shape in the list.
            callback(callbackId, type, data, null);
        }

        @Override
        public void callback(String callbackId, String type, String data, JsErrorBean error) {
            // The error bean is turned into JSON with Gson and only its code kept, so an error
            // answer ends in e.g. '|9999' while a success has no fourth part.
            answers.add(callbackId + "|" + type + "|" + data + (error == null ? "" : "|" + JsonUtil.parserJsonString(JsonUtil.getJsonStringByGson(error), "code")));
        }

        @Override
        public void callBackLargeData(String callbackId, String type, String data) {
            callback(callbackId, type, data, null);
        }

        @Override
        public void callBackLargeData(String callbackId, String type, String data, JsErrorBean error) {
            callback(callbackId, type, data, error);
        }

        String exec(String callbackId, String type, String data) {
            // Returns the handler's synchronous result; answers that come later arrive through the
            // callback methods above.
            return JSIManager.getInstance().doAction(activity, callbackId, type, data, this);
        }
    }

    /** The contacts provider: one contact (id 7) with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone queries are told apart from the contact query by URI prefix; the first
            // selection argument is taken as the contact id, and only id 7 has a number.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("7".equals(args[0])) phones.addRow(new Object[]{"13800000000"});
                return phones;
            }
            // Any other URI, such as the picked contact's, yields one row with id 7.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
            contact.addRow(new Object[]{"7"});
            return contact;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Fixed account values; only the username is asserted, through getUserData.
     */
    public static class TestAccount extends AccountBean {
        String username = "tax01";
        String token = "tk";
        public String getUsername() { return username; }
        public String getToken() { return token; }
        public String getLoginType() { return "1"; }
        public String getUserType() { return "0"; }
        public String getId() { return "u1"; }
        public String getName() { return "Li"; }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialising ARouter in setUp covers every test that routes, such as nativeRouter's
        // smgactivity path.
        ARouter.init(app);
    }

    private static void register(AbsJSInterceptor... handlers) {
        for (AbsJSInterceptor handler : handlers) {
            JSIManager.getInstance().addInterceptor(handler);
        }
    }

    private static void idle() {
        // Runs what is queued on the main looper, so posted answers, saves and view changes take
        // effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answers to this test's calls ("unsent" is never sent to the page). */
    private static String answersOf(Page page) {
        List<String> answers = new ArrayList<>();
        for (String answer : page.answers) {
            // Keeps entries whose callback id is one lowercase letter and one digit, such as 'n1',
            // and drops those ending in '|unsent'.
            if (answer.matches("[a-z]\\d\\|.*") && !answer.endsWith("|unsent")) answers.add(answer);
        }
        return answers.toString();
    }

    private WebNewActivity openPage() {
        // setup runs the create-start-resume cycle, and about:blank keeps the page from loading
        // any network content.
        return Robolectric.buildActivity(WebNewActivity.class,
                new Intent().putExtra("url", "about:blank").putExtra("title", "tax")).setup().get();
    }

    @Test
    public void dataHandlersSaveReadClearAndAnswerValues() throws Exception {
        register(new JSINativeSaveData(), new JSINativeGetData(), new JSINativeClearData(), new JSICheckAppExist(),
                new JSIGetUserData(), new JSINativeGetAppVersion(), new JSIGetStatusBarHeight(), new JSINetRequest());
        Page page = new Page(openPage());

        // A successful save returns an empty string; a save without key returns 'error', as the
        // last call in this block shows.
        assertEquals("", page.exec("s1", "nativeSaveData", "{\"key\":\"token\",\"value\":\"abc\"}"));
        page.exec("s2", "nativeSaveData", "{\"key\":\"city\",\"value\":\"Baoding\"}");
        assertEquals("abc", page.exec("g1", "nativeGetData", "{\"data\":\"token\"}"));
        page.exec("c1", "nativeClearData", "{\"data\":\"token\"}");
        // A cleared key reads back as an empty string, not null, while other keys such as city
        // stay.
        assertEquals("", page.exec("g2", "nativeGetData", "{\"data\":\"token\"}"));
        assertEquals("Baoding", page.exec("g3", "nativeGetData", "{\"data\":\"city\"}"));
        // Without a data key every saved value is cleared, as the empty city lookup next shows.
        page.exec("c2", "nativeClearData", "{}");
        assertEquals("", page.exec("g4", "nativeGetData", "{\"data\":\"city\"}"));
        assertEquals("error", page.exec("s3", "nativeSaveData", "{\"value\":\"no key\"}"));

        // checkApp answers '1' for the test app's own installed package and '0' for an unknown
        // one.
        assertEquals("1", page.exec("a1", "checkApp", "{\"PackageScheme\":\"" + app.getPackageName() + "\"}"));
        assertEquals("0", page.exec("a2", "checkApp", "{\"PackageScheme\":\"no.such.app\"}"));
        // The account is set through UserManager, and getUserData's JSON is expected to echo its
        // username.
        UserManager.getInstance().setLogin(new TestAccount());
        assertEquals("tax01", new JSONObject(page.exec("u1", "getUserData", "{}")).getString("username"));
        JSONObject version = new JSONObject(page.exec("v1", "nativeGetAppVersion", "{}"));
        assertEquals(app.getPackageName(), version.getString("appId"));
        assertEquals("Android", version.getString("platform"));
        // The expected height is the platform's status_bar_height dimension in pixels, compared as
        // a string.
        int barId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(String.valueOf(app.getResources().getDimensionPixelSize(barId)),
                page.exec("h1", "getStatusBarHeight", "{}"));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"rate\":13}"));
        server.start();
        // exec returns 'unsent' at once; request type 0 puts the params into the query string, so
        // key q and value vat make /tax/rate?q=vat.
        assertEquals("unsent", page.exec("n1", "netrequest", "{\"url\":\"" + server.url("/tax/rate")
                + "\",\"type\":\"0\",\"contenttype\":\"0\",\"tag\":\"t1\",\"params\":[{\"type\":\"0\",\"key\":\"q\",\"value\":\"vat\"}]}"));
        RecordedRequest request = server.takeRequest();
        assertEquals("/tax/rate?q=vat", request.getPath());
        // The reply comes later through the callback; up to 500 rounds of 20 ms wait for the first
        // recorded answer.
        for (int i = 0; i < 500 && page.answers.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // a file of the app's own data directory is not uploaded
        String prefs = app.getApplicationInfo().dataDir + "/shared_prefs/../shared_prefs/user.xml";
        // The '..' leaves and re-enters shared_prefs, so the path only lands in the data directory
        // once normalised; the call must still answer 'error' at once.
        assertEquals("error", page.exec("n2", "netrequest", "{\"url\":\"" + server.url("/up") + "\",\"type\":\"1\",\"contenttype\":\"0\""
                + ",\"tag\":\"t2\",\"params\":[{\"type\":\"1\",\"key\":\"f\",\"value\":\"" + prefs + "\",\"name\":\"u.xml\"}]}"));
        // The count stays at 1, the n1 request, so nothing was uploaded.
        assertEquals(1, server.getRequestCount());
        // an empty answer is a failure, and the error goes to the page as a JSON string
        server.enqueue(new MockResponse().setBody(""));
        // The loop waits until answersOf shows an n3 entry, the reply to the empty body.
        page.exec("n3", "netrequest", "{\"url\":\"" + server.url("/tax/none") + "\",\"type\":\"0\",\"contenttype\":\"0\",\"tag\":\"t3\"}");
        for (int i = 0; i < 500 && !answersOf(page).contains("n3|"); i++) {
            Thread.sleep(20);
            idle();
        }
        server.shutdown();
        // n1's reply wraps the server's JSON under data beside the tag; n3 carries error in place
        // of data.
        assertEquals("[n1|netrequest|{\"tag\":\"t1\",\"data\":{\"rate\":13}}, n3|netrequest|{\"tag\":\"t3\",\"error\":\"error\"}]", answersOf(page));
    }

    @Test
    public void navigationHandlersStartTheirPages() {
        // Ten handlers share one page; each call below has its own callback id so its answer can
        // be picked out at the end.
        register(new JSIOpenView(), new JSINavBar(), new JSIWebBrowser(), new JSIOpenOutWeb(), new JSIOpenLocalApp(),
                new JSINativeRouter(), new JSINativeNotification(), new JSINavBarHidden(), new JSIWaittingView(),
                new JSICloseView());
        WebNewActivity activity = openPage();
        ShadowActivity shadow = shadowOf(activity);
        Page page = new Page(activity);

        // openView starts an X5 screen for a result with its own request code, while navBar below
        // starts WebNewActivity plainly; both carry url and title.
        page.exec("o1", "openView", "{\"url\":\"http://localhost/a.html\",\"title\":\"A\"}");
        ShadowActivity.IntentForResult view = shadow.getNextStartedActivityForResult();
        assertEquals(39321, view.requestCode);
        assertEquals(X5WebNewActivity.class.getName(), view.intent.getComponent().getClassName());
        assertEquals("http://localhost/a.html", view.intent.getStringExtra("url"));
        assertEquals("A", view.intent.getStringExtra("title"));

        page.exec("n1", "navBar", "{\"url\":\"http://localhost/b.html\",\"title\":\"B\"}");
        Intent navBar = shadow.getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), navBar.getComponent().getClassName());
        assertEquals("B", navBar.getStringExtra("title"));
        assertEquals("http://localhost/b.html", navBar.getStringExtra("url"));

        // webBrowser passes the data URL to an ACTION_VIEW intent rather than an in-app screen.
        page.exec("w1", "webBrowser", "{\"data\":\"https://localhost/c\"}");
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://localhost/c", browser.getDataString());

        assertEquals("unsent", page.exec("w2", "openOutWeb", "{\"url\":\"http://localhost/d\"}"));
        Intent outWeb = shadow.getNextStartedActivity();
        assertEquals("http://localhost/d", outWeb.getDataString());
        // openOutWeb must set NEW_TASK on its view intent; without a url it answers 'error'
        // straight away.
        assertTrue((outWeb.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("error", page.exec("w3", "openOutWeb", "{}"));

        page.exec("p1", "openApp", "{\"APPURL\":\"smgapp://open?id=1\"}");
        assertEquals("smgapp://open?id=1", shadow.getNextStartedActivity().getDataString());
        // An unknown package starts nothing and answers with error code 9999, seen in the final
        // list.
        page.exec("p2", "openApp", "{\"PackageScheme\":\"no.such.app\"}");

        // a web address opens the app's web screen (the router's web path)
        assertEquals("unsent", page.exec("r1", "nativeRouter", "{\"data\":\"https://localhost/e?from=js\"}"));
        // The routed screen is started for result, so r1 gets no answer until that result is
        // broadcast below.
        ShadowActivity.IntentForResult routed = shadow.getNextStartedActivityForResult();
        assertEquals(JSINativeRouter.REQUEST_CODE, routed.requestCode);
        assertEquals(WebX5StandardActivity.class.getName(), routed.intent.getComponent().getClassName());
        assertEquals("https://localhost/e?from=js", routed.intent.getStringExtra("url"));
        // The result's resultData extra, 'signed', becomes the data of r1's answer; the matching
        // REQUEST_CODE ties it to the r1 call.
        JSIManager.getInstance().broadcastActivityResult(JSINativeRouter.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("resultData", "signed"), page);
        // An smgactivity path with no registered target answers r2 with error 9999 instead of
        // starting a screen.
        page.exec("r2", "nativeRouter", "{\"data\":\"smgactivity://app/no/such\"}");

        // nativeNotification returns an empty string and sends a broadcast aimed at the component
        // named by noticeDataString; the newest recorded broadcast is checked.
        assertEquals("", page.exec("b1", "nativeNotification", "{\"noticeKey\":\"com.hbytzs.sy\",\"noticeDataString\":\"com.hbytzs.sy.Receiver\"}"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("com.hbytzs.sy.Receiver", broadcasts.get(broadcasts.size() - 1).getComponent().getClassName());

        // top_bar and rl_loading are views of the web library's layout; data '1' hides the bar and
        // shows the loading view, '0' reverses each.
        View topBar = activity.findViewById(com.app.baseframework.web.R.id.top_bar);
        page.exec("t1", "navBarHidden", "{\"data\":\"1\"}");
        assertEquals(View.GONE, topBar.getVisibility());
        page.exec("t2", "navBarHidden", "{\"data\":\"0\"}");
        assertEquals(View.VISIBLE, topBar.getVisibility());
        page.exec("l1", "waittingView", "{\"data\":\"1\"}");
        assertEquals(View.VISIBLE, activity.findViewById(com.app.baseframework.web.R.id.rl_loading).getVisibility());
        page.exec("l2", "waittingView", "{\"data\":\"0\"}");
        assertEquals(View.GONE, activity.findViewById(com.app.baseframework.web.R.id.rl_loading).getVisibility());

        // ResultCode arrives as text and is set as the int result code, ResultData goes into the
        // resultData extra, and the screen finishes.
        page.exec("x1", "closeView", "{\"ResultCode\":\"7\",\"ResultData\":\"bye\"}");
        assertEquals(7, shadow.getResultCode());
        assertEquals("bye", shadow.getResultIntent().getStringExtra("resultData"));
        assertTrue(activity.isFinishing());

        // p2, r1 and r2 are the only answers of this test sent through the callback; the others
        // returned at once.
        assertEquals("[p2|openApp||9999, r1|nativeRouter|signed, r2|nativeRouter||9999]", answersOf(page));
    }

    @Test
    public void openAppOfAnInstalledAppWithoutLaunchScreenStartsNothing() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.service";
        // The package is installed with no activities, so it has no launch intent and openApp has
        // nothing to start.
        shadowOf(app.getPackageManager()).installPackage(info);
        register(new JSIOpenLocalApp());
        WebNewActivity activity = openPage();

        new Page(activity).exec("p1", "openApp", "{\"PackageScheme\":\"com.example.service\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the scan page reads a real picture
    public void deviceHandlersSendIntentsAndAnswerResults() throws Exception {
        // Granting these up front lets each handler act without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the Contacts provider under the real contacts authority, so the handler's
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        register(new JSIContact(), new JSICallPhone(), new JSIPhoto(), new JSIScanCode(), new JSISaveImageToGallery(),
                new JSIShowImage(), new JSICompressPhoto(), new JSIGetLocalPhoto());
        WebNewActivity activity = openPage();
        ShadowActivity shadow = shadowOf(activity);
        Page page = new Page(activity);

        page.exec("k1", "contact", "{}");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // Picking contact 7 makes the handler look up that id's phone number, answered as
        // 'k1|contact|13800000000'.
        JSIManager.getInstance().broadcastActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")), page);

        page.exec("t1", "callPhone", "{\"data\":\"12366\"}");
        assertEquals("tel:12366", shadow.getNextStartedActivity().getDataString());

        page.exec("f1", "photo", "{\"data\":\"0\"}");
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // data '0' opens the gallery on the external images uri with request code 10; no result is
        // sent back, so f1 never answers.
        assertEquals(10, gallery.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());

        page.exec("q1", "scanCode", "{\"resultType\":\"sendToWeb\",\"tips\":\"tax\"}");
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("tax", scan.intent.getStringExtra("tips"));
        // ScanPictures.scan returns the scan screen's shadow for this content; its result code and
        // intent are broadcast as the result of the scan request.
        ShadowActivity scanPage = ScanPictures.scan(scan.intent, "91130000MA0");
        JSIManager.getInstance().broadcastActivityResult(scan.requestCode, scanPage.getResultCode(), scanPage.getResultIntent(), page);

        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Only DCIM is created here; the one file expected inside Camera afterwards shows the save
        // makes that folder and writes there.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.getParentFile().mkdirs();
        // The PNG goes in as base64 without line breaks, and idle lets any work posted to the main
        // looper finish.
        page.exec("i1", "nativeSaveImageToGallery", "{\"base64String\":\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
        idle();
        assertEquals(1, camera.listFiles().length);

        File picture = new File(app.getCacheDir(), "invoice.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png.toByteArray());
        }
        // compressphoto returns JSON with the path of a non-empty file; the missing source below
        // answers later with errmsg and an empty path.
        JSONObject compressed = new JSONObject(page.exec("z1", "compressphoto", "{\"picpath\":\"" + picture + "\",\"width\":20,\"height\":20}"));
        assertTrue(new File(compressed.getString("path")).length() > 0);
        page.exec("z2", "compressphoto", "{\"picpath\":\"/no/such.png\"}");

        // photobrowse shows IMGShowDialogFragment under tag 'photo', passing the uri string as its
        // 'value' argument.
        page.exec("v1", "photobrowse", "{\"data\":\"" + Uri.fromFile(picture) + "\"}");
        idle();
        IMGShowDialogFragment shown = (IMGShowDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("photo");
        assertEquals(Uri.fromFile(picture).toString(), shown.getArguments().getString("value"));

        // choosephoto starts a picker with request code 1; after the result is broadcast its
        // answer arrives asynchronously, hence the wait.
        page.exec("g1", "choosephoto", "{\"width\":20,\"height\":20}");
        ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
        assertEquals(1, choose.requestCode);
        JSIManager.getInstance().broadcastActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)), page);
        for (int i = 0; i < 500 && page.answers.stream().noneMatch(a -> a.startsWith("g1|")); i++) {
            Thread.sleep(20);
            idle();
        }

        // Removing the g1 answer keeps its long base64 data out of the final comparison; its JSON
        // pairs localUrl with the picture's data.
        JSONObject chosen = new JSONObject(page.answers.remove(page.answers.size() - 1).substring("g1|choosephoto|".length()));
        assertEquals(picture.getPath(), chosen.getString("localUrl"));
        assertTrue(Base64.decode(chosen.getString("data"), Base64.DEFAULT).length > 0);

        // a picture that can't be read still gets an answer, without data
        File broken = new File(app.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        // An unreadable file still answers with its localUrl and empty data; this wait is capped
        // at 250 rounds.
        page.exec("g2", "choosephoto", "{\"width\":20,\"height\":20}");
        JSIManager.getInstance().broadcastActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)), page);
        for (int i = 0; i < 250 && page.answers.stream().noneMatch(a -> a.startsWith("g2|")); i++) {
            Thread.sleep(20);
            idle();
        }
        // Calls that returned at once or got no result, such as t1, f1, z1 and v1, leave no entry,
        // and g1 was removed above.
        assertEquals("[k1|contact|13800000000, q1|scanCode|91130000MA0, i1|nativeSaveImageToGallery|, "
                + "z2|compressphoto|{\"errmsg\":\"图片不存在\",\"path\":\"\"}, "
                + "g2|choosephoto|{\"localUrl\":\"" + broken.getPath() + "\",\"data\":\"\"}]", answersOf(page));
    }

    @Test
    public void cameraHandlersAskTheSystemForAMissingCameraPermission() {
        register(new JSICamera(), new JSIGetLocalCamera());
        WebNewActivity activity = openPage();
        // Without CAMERA granted, both handlers return 'unsent' and ask the activity for the
        // permission instead of opening the camera.
        assertEquals("unsent", new Page(activity).exec("m1", "camera", "{\"data\":\"0\"}"));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A new page for the second handler, so the last requested permission can only come from
        // choosecamera.
        activity = openPage();
        assertEquals("unsent", new Page(activity).exec("c1", "choosecamera", "{\"width\":20,\"height\":20}"));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Plays the camera: checks the capture intent and writes a small JPEG to the output uri it names. */
    private void shoot(ShadowActivity.IntentForResult capture) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri must use the app's fileProvider authority; writing a 40 by 30 JPEG
        // through the resolver puts it where the handler reads it.
        assertEquals(app.getPackageName() + ".fileProvider", output.getAuthority());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the answers decode the pictures
    public void cameraAndInstallerHandlersShootDownloadAndAnswer() throws Exception {
        // With these permissions and mounted storage the camera handlers open the camera instead
        // of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        register(new JSICamera(), new JSIGetLocalCamera(), new JSIInstallApplication());
        // Calls from the page's JavaScript bridge go into JSIManager with a callback that writes
        // into the WebView, so answers show up as loaded javascript: URLs.
        WebEvent.getInstance().setHandleRequestTypeListener((context, callbackId, type, data, webUtil) ->
                JSIManager.getInstance().doAction(context, callbackId, type, data, new SmgNativeToJsCallback(webUtil)));
        WebNewActivity activity = openPage();
        ShadowActivity shadow = shadowOf(activity);
        WebView web = activity.getWebUtil().getWebView();
        // The bridge object registered under the name 'android' is what page scripts call.
        JavaScriptInterface js = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");

        js.exec("m1", "camera", "{\"data\":\"0\"}", "", "");
        idle();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        shoot(capture);
        // receiveResult delivers the capture result to the activity, which passes it on to the
        // camera handler.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        // With data '0' the answer is the shot's content uri, built from the package name and
        // Camera's picture path.
        assertEquals("javascript:SMGNativeJS.nativeCallback('m1','camera','content://" + app.getPackageName()
                + Camera.getCameraPicpath() + "','')", shadowOf(web).getLastLoadedUrl());
        js.exec("m2", "camera", "{}", "", "");
        idle();
        capture = shadow.getNextStartedActivityForResult();
        shoot(capture);
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        // Without data the answer is base64 JPEG; split on quote marks, index 5 is the third
        // quoted argument, and its width of 40 matches the shot.
        String base64 = shadowOf(web).getLastLoadedUrl().split("'")[5];
        assertEquals(40, BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(base64, Base64.NO_WRAP))).getWidth());

        Page page = new Page(activity);
        assertEquals("unsent", page.exec("c1", "choosecamera", "{\"width\":20,\"height\":20}"));
        capture = shadow.getNextStartedActivityForResult();
        // choosecamera uses request code 3; the result goes out with null data, since the picture
        // is already at the output uri.
        assertEquals(3, capture.requestCode);
        shoot(capture);
        JSIManager.getInstance().broadcastActivityResult(3, Activity.RESULT_OK, null, page);
        for (int i = 0; i < 500 && page.answers.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // localUrl is PhotoUtil's camera path, and data holds a base64 picture that must decode.
        JSONObject shot = new JSONObject(page.answers.remove(0).substring("c1|choosecamera|".length()));
        assertEquals(PhotoUtil.getCameraPicpath(), shot.getString("localUrl"));
        assertTrue(BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(shot.getString("data"), Base64.DEFAULT))).getWidth() > 0);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("PK-apk"));
        server.start();
        // installApplication downloads the APPURL body and hands it to an ACTION_VIEW intent typed
        // as an apk.
        page.exec("a1", "installApplication", "{\"APPURL\":\"" + server.url("/tax.apk") + "\"}");
        assertEquals("/tax.apk", server.takeRequest().getPath());
        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(20);
            idle();
            install = shadowOf(app).getNextStartedActivity();
            if (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
                install = null; // the camera launches above are recorded here too
            }
        }
        server.shutdown();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading through the content uri returns the served bytes, so the download was saved
        // whole.
        try (InputStream apk = app.getContentResolver().openInputStream(install.getData())) {
            assertEquals("PK-apk", new String(apk.readAllBytes()));
        }
        // The page gets no letter-digit answer here: c1's answer was removed above and a1 sends
        // none.
        assertEquals("[]", answersOf(page));
    }
}
