/*
 * Shared fixtures for the main-screen tests. startServer runs a MockWebServer whose dispatcher
 * answers by path substring, init builds the GStandardManager config with that server's base URL,
 * and waitFor pumps the main looper while replies arrive on other threads. The order matters:
 * start the server, call init, then start activities, since init reads the server's URL.
 * Config-list replies are encrypted with KEY and wrapped in a "data" field, while the to-do count
 * is plain JSON. The file also defines a main-screen subclass, a fixed account and a security
 * manager that turns System.exit into an exception.
 */
package cn.com.talvonia.gstandard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.AESCrypt;
import com.talvonia.bundle.account.bean.AccountBean;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the gstandard main-screen tests share: a local server, the library init and small hosts. */
public final class GsMainTestSupport {

    /**
     * Key that encrypted passes to AESCrypt for every encrypted reply body.
     */
    private static final String KEY = "YOUR_AES_KEY_16B";

    /** The app's main screen, as hebei's MainNewActivity extends it. */
    public static class TestMain extends MainStandardActivity {
        @Override
        public boolean isStandardUpdateEnable() {
            // Turns the standard update off for the test main screen.
            return false;
        }
    }

    /**
     * Fixed id u1, token and login type; only userType is chosen by the caller, and the
     * dynamic-layout test logs in with "02".
     */
    public static class Account extends AccountBean {
        private final String userType;

        public Account(String userType) { this.userType = userType; }
        public String getUserType() { return userType; }
        public String getId() { return "u1"; }
        public String getName() { return "张三"; }
        public String getUsername() { return "zhangsan"; }
        public String getToken() { return "tk-1"; }
        public String getLoginType() { return "1"; }
    }

    /** Catches the System.exit of AppExitUtil so the test JVM lives on. */
    public static class ExitTrap extends SecurityManager {
        /**
         * Null until checkExit runs, then the status that was passed to System.exit.
         */
        public Integer status;

        /**
         * Left empty so every other permission is allowed while this manager is installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing vetoes the exit, so the JVM keeps running and the status can be asserted.
            throw new SecurityException("exit " + status);
        }
    }

    /** Answers the config platform (online params, banner) and the to-do count API by path. */
    public static MockWebServer startServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query; matching with contains means the contextUrl and
                // /api/v1 prefixes set in init need not be spelled out here.
                String path = request.getPath();
                try {
                    // Online params with timestamp 7 and two records, each with its own
                    // configItemId.
                    if (path.contains("/config/version/list")) {
                        return encrypted("{\"timestamp\":\"7\",\"configItemList\":{\"records\":["
                                + "{\"configItemId\":1,\"onlineParamKey\":\"UserInfo_Personal\",\"onlineParamValue\":\"http://localhost/user\"},"
                                + "{\"configItemId\":2,\"onlineParamKey\":\"Privacy_Policy\",\"onlineParamValue\":\"http://localhost/privacy\"}]}}");
                    }
                    // Banner list for HomePage_Banner with two items, ordered 1 and 2.
                    if (path.contains("/advertis/version/list")) {
                        return encrypted("{\"timestamp\":\"100\",\"dataList\":[{\"moduleCode\":\"HomePage_Banner\",\"advertisItems\":["
                                + "{\"orderNum\":1,\"advertisItem\":{\"itemId\":\"a\",\"clickLinkUrl\":\"http://localhost/a\"}},"
                                + "{\"orderNum\":2,\"advertisItem\":{\"itemId\":\"b\",\"clickLinkUrl\":\"http://localhost/b\"}}]}]}");
                    }
                    // The to-do count comes back unencrypted: one item h2 with count "5".
                    if (path.contains("/dbsx/get/DbTxCount")) {
                        return new MockResponse().setBody("{\"success\":true,\"value\":[{\"itemId\":\"h2\",\"num\":\"5\"}]}");
                    }
                } catch (Exception e) {
                    // An encryption or JSON failure becomes a 500 reply instead of an exception on
                    // the server's thread.
                    return new MockResponse().setResponseCode(500);
                }
                // Every other path, the dynamic layout request among them, gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        return server;
    }

    private static MockResponse encrypted(String data) throws Exception {
        // The body is a JSON object whose single "data" field holds the ciphertext.
        return new MockResponse().setBody(new JSONObject().put("data", AESCrypt.getInstance().encrypt(KEY, data)).toString());
    }

    /** GStandardManager.init as the application does it, with the config pointing at the server. */
    public static void init(MockWebServer server) {
        String base = server.url("").toString().replaceAll("/$", "");
        String config = "{\"appInfo\":{\"appName\":\"税务\",\"area\":\"河北\",\"areaEnglish\":\"HeBei\",\"appScheme\":\"smg\"},"
                + "\"environment\":{\"baseUrl\":\"" + base + "\"},"
                + "\"configPlatform\":{\"appid\":\"QYYDD\",\"baseUrl\":\"" + base + "\",\"contextUrl\":\"/zmpt-web/api\","
                + "\"methodUrl\":{\"dynamicNineGridMethodUrl\":\"/api/v1/dynamic/layout/get\",\"bannerMethodUrl\":\"/api/v1/advertis/version/list\","
                + "\"onlineParamsMethodUrl\":\"/api/v1/config/version/list\",\"versionUpdateMethodUrl\":\"/api/v1/dynamic/layout/upgrade\","
                + "\"noticeMethodUrl\":\"/api/v1/information/get\"},"
                + "\"dynamicServerAddress\":{\"key\":\"#serveraddress#\",\"value\":\"" + base + "\"}},"
                + "\"router\":{\"mainPage\":\"smg://app/gstest/main\",\"login\":\"smg://app/accountlogin/login\",\"logout\":\"\",\"web\":\"\","
                + "\"loginRequest\":\"\",\"loginModule\":{}}}";
        GStandardManager.INSTANCE.init(RuntimeEnvironment.getApplication(),
                (GStandardBean) JsonUtil.getClazzByGson(config, GStandardBean.class),
                "gstandard_dynamic_sample.json", new GStandardBuildBean("beta", "release", true, "UMengAnalytics"));
        // a screen the manifest does not declare fails to start, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, then returns without failing; callers assert
        // afterwards, so a timeout shows up as a failed assertion.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs whatever the final reply posted, even when the condition already held
        // on entry.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
