package cn.com.talvonia.gstandard.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.imps.SelectRoleActivity;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean;
import cn.com.talvonia.gstandard.fragment.login.imps.company.StandardCompanyLoginFragment;
import cn.com.talvonia.gstandard.fragment.login.imps.person.StandardPersonLoginFragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.talvonia.bundle.account.plugin.EncryptPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginStandardActivityTest {

    /** The app's login page, as hebei's LoginNewActivity extends it. */
    public static class SmsHalfLogin extends LoginStandardActivity {
        @Override public String rolePageType() { return "half"; }
        @Override public String loginCodeType() { return "sms"; }
    }

    public static class ImageFullLogin extends LoginStandardActivity {
        @Override public String rolePageType() { return "full"; }
        @Override public String loginCodeType() { return "image"; }
    }

    public static class Events {
        final List<LogInOutEvent> events = new ArrayList<>();

        @Subscriber
        public void onLogin(LogInOutEvent event) {
            events.add(event);
        }
    }

    private static final String ROLES = "{\"success\":true,\"tgc\":\"tgc-1\",\"value\":["
            + "{\"bdgxId\":\"g1\",\"bsrType\":\"1\",\"xm\":\"张三\",\"sfzjhm\":\"\",\"mobile\":\"13800001111\",\"showInfo\":\"138****1111\",\"isPersonRegister\":\"1\"},"
            + "{\"bdgxId\":\"g2\",\"bsrType\":\"2\",\"xm\":\"李四\",\"sfzjhm\":\"\",\"mobile\":\"13900002222\",\"showInfo\":\"139****2222\",\"isPersonRegister\":\"1\"}]}";

    private MockWebServer server;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = request.getBody().readUtf8();
                requests.add(path + " " + body);
                if (path.startsWith("/roles")) return new MockResponse().setBody(ROLES);
                if (path.startsWith("/sms")) return new MockResponse().setBody("{\"success\":true,\"tgc\":\"tgc-1\"}");
                if (path.startsWith("/yhzx-web/api/xyxx/list")) {
                    // the person has already signed, the company has not
                    boolean signed = path.contains("type=personal");
                    return new MockResponse().setBody("{\"success\":true,\"value\":[{\"sign\":" + signed
                            + ",\"xyDm\":\"02\",\"xyMc\":\"个人信息保护告知同意书\",\"xyUrl\":\"http://localhost/xy\",\"xyUuid\":\"u-02\"}]}");
                }
                if (path.startsWith("/yhzx-web/api/xyxx/temp/save")) return new MockResponse().setBody("{\"success\":true}");
                if (path.startsWith("/login")) {
                    if (body.contains("\"password\":\"right-pw\"")) {
                        return new MockResponse().setBody("{\"success\":true,\"value\":{\"tgc\":\"tgc-ok\",\"userType\":\"1\"}}");
                    }
                    return new MockResponse().setBody("{\"success\":false,\"message\":\"用户名或密码错误\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String base = server.url("").toString().replaceAll("/$", "");
        LoginTestRouter.baseUrl = base;
        String config = "{\"appInfo\":{\"appName\":\"税务\",\"area\":\"河北\",\"areaEnglish\":\"HeBei\",\"appScheme\":\"smg\"},"
                + "\"environment\":{\"baseUrl\":\"" + base + "\"},"
                + "\"configPlatform\":{\"appid\":\"QYYDD\",\"baseUrl\":\"" + base + "\",\"contextUrl\":\"/zmpt-web/api\",\"methodUrl\":{}},"
                + "\"router\":{\"login\":\"smg://app/gslogintest/login\",\"loginRequest\":\"smg://login/gslogintest/loginRequest\"}}";
        GStandardManager.INSTANCE.init(RuntimeEnvironment.getApplication(),
                (GStandardBean) JsonUtil.getClazzByGson(config, GStandardBean.class),
                "gstandard_dynamic_sample.json", new GStandardBuildBean("beta", "release", true, "UMengAnalytics"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void companyPicksRoleGetsSmsCodeSignsAgreementAndLogsIn() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        ActivityController<SmsHalfLogin> controller = Robolectric.buildActivity(SmsHalfLogin.class).setup();
        SmsHalfLogin login = controller.get();
        idle();
        assertEquals("河北电子税务局", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        View page = fragment(login, StandardCompanyLoginFragment.class).getView();

        // leaving a full taxpayer number fetches its roles into the half-screen picker
        EditText nsrsbh = page.findViewById(R.id.et_login_nsrsbh);
        nsrsbh.setText("91130000MA0000001X");
        nsrsbh.getOnFocusChangeListener().onFocusChange(nsrsbh, false);
        idle();
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("张三(办税员)", ((EditText) page.findViewById(R.id.et_login_role)).getText().toString());
        assertEquals("138****1111", ((EditText) page.findViewById(R.id.et_login_user)).getText().toString());

        ((EditText) page.findViewById(R.id.et_login_password)).setText("right-pw");
        TextView sms = page.findViewById(R.id.btn_smsconfirm_sms);
        assertTrue(sms.isEnabled());
        sms.performClick();
        idle();
        assertEquals("60", sms.getText().toString());
        assertTrue(last("/sms").contains("\"bdgxId\":\"g1\""));

        ((EditText) page.findViewById(R.id.et_smsconfirm_sms)).setText("246810");
        View enter = page.findViewById(R.id.btn_login_enter);
        assertTrue(enter.isEnabled());
        enter.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意", true) != null);
        click(ShadowDialog.getLatestDialog(), "同意");
        waitFor(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals(36885, shadowOf(login).getResultCode());
        assertEquals(1, events.events.size());
        assertTrue(events.events.get(0).isLogin());
        assertTrue(EncryptPreference.getEncryptString("login_data_new").contains("91130000MA0000001X"));
        String loginRequest = last("/login");
        assertTrue(loginRequest.contains("\"smsCode\":\"246810\"") && loginRequest.contains("\"bsrType\":\"1\""));
        assertNotNull(last("/yhzx-web/api/xyxx/temp/save"));
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void personImageCodeWrongPasswordShowsServerMessage() throws Exception {
        ActivityController<ImageFullLogin> controller = Robolectric.buildActivity(ImageFullLogin.class).setup();
        ImageFullLogin login = controller.get();
        idle();
        ((ViewPager) login.findViewById(R.id.viewpager_fragment_tab)).setCurrentItem(1);
        idle();
        View page = fragment(login, StandardPersonLoginFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_login_code_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.view_login_code_sms).getVisibility());
        // the captcha picture comes from the server
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("/captcha.jpg")));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/captcha.jpg")));

        ((EditText) page.findViewById(R.id.et_login_user)).setText("130100199001011234");
        ((EditText) page.findViewById(R.id.et_login_password)).setText("wrong-pw");
        ((EditText) page.findViewById(R.id.et_smsconfirm_img)).setText("a1b2");
        page.findViewById(R.id.btn_login_enter).performClick();
        waitFor(() -> last("/login") != null);
        idle();

        assertTrue(last("/login").contains("\"captcha\":\"a1b2\""));
        assertNull(last("/yhzx-web/api/xyxx/temp/save"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户名或密码错误", false));
        assertFalse(login.isFinishing());
        assertNull(EncryptPreference.getEncryptString("login_data_new"));
    }

    @Test
    public void fullRolePageReturnsTheChosenRoleToTheCompanyForm() throws Exception {
        ActivityController<ImageFullLogin> controller = Robolectric.buildActivity(ImageFullLogin.class).setup();
        ImageFullLogin login = controller.get();
        idle();
        View page = fragment(login, StandardCompanyLoginFragment.class).getView();
        EditText nsrsbh = page.findViewById(R.id.et_login_nsrsbh);
        nsrsbh.setText("91130000MA0000001X");
        nsrsbh.getOnFocusChangeListener().onFocusChange(nsrsbh, false);
        idle();

        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectRoleActivity.class.getName(), open.getComponent().getClassName());
        SelectRoleActivity roles = Robolectric.buildActivity(SelectRoleActivity.class, open).setup().get();
        idle();
        ListView list = roles.findViewById(R.id.lv_selectcompany_section);
        shadowOf(list).populateItems();
        assertEquals(3, list.getCount()); // two roles and the area tip
        assertEquals("李四(手机尾号2222)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_role_select_title)).getText().toString());
        list.getChildAt(1).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), "李四(手机尾号2222)", true));
        confirm.findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(roles.isFinishing());
        assertEquals(37273, shadowOf(roles).getResultCode());

        shadowOf(login).receiveResult(open, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        idle();
        assertEquals("李四(法定代表人)", ((EditText) page.findViewById(R.id.et_login_role)).getText().toString());
        assertEquals("139****2222", ((EditText) page.findViewById(R.id.et_login_user)).getText().toString());
    }

    private static <T extends Fragment> T fragment(LoginStandardActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private String last(String prefix) {
        String found = null;
        for (String r : new ArrayList<>(requests)) {
            if (r.startsWith(prefix)) found = r;
        }
        return found;
    }

    /** The first text view showing the text (exact: all of its text). */
    private static View find(View view, String text, boolean exact) {
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text, true).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
    }
}
