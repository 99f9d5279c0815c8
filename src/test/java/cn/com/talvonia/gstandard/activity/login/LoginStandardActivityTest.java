/*
 * Login-page tests against a local TaxServer that setUp starts and points the app at, and tearDown
 * stops. The two subclasses fix the role page type and the code type, so each test chooses between
 * the half-screen role picker and the full role page, and between SMS and image codes. The tests
 * fill fields, fire focus and click handlers, then wait on dialogs, toasts or started activities.
 * They check results, stored login data and posted events. Helpers find views by text in fragments
 * and dialogs and pump the main looper while server replies arrive on other threads.
 */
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.imps.SelectRoleActivity;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.fragment.login.imps.company.StandardCompanyLoginFragment;
import cn.com.talvonia.gstandard.fragment.login.imps.person.StandardPersonLoginFragment;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.hbytzs.server.TaxServer;
import com.hbytzs.server.TaxServerTestSupport;
import com.talvonia.bundle.account.plugin.EncryptPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The login page with the app's config and login back end (CtrlLoginNewImps) on the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginStandardActivityTest {

    /** The app's login page, as hebei's LoginNewActivity extends it. */
    public static class SmsHalfLogin extends LoginStandardActivity {
        @Override public String rolePageType() { return "half"; }
        @Override public String loginCodeType() { return "sms"; }
    }

    /**
     * Full-screen role page with an image code; used by the person-login test and the role-page
     * test.
     */
    public static class ImageFullLogin extends LoginStandardActivity {
        @Override public String rolePageType() { return "full"; }
        @Override public String loginCodeType() { return "image"; }
    }

    /**
     * Collects every LogInOutEvent posted on the default EventBus while registered; the test
     * registers and unregisters it itself.
     */
    public static class Events {
        final List<LogInOutEvent> events = new ArrayList<>();

        @Subscriber
        public void onLogin(LogInOutEvent event) {
            events.add(event);
        }
    }

    private TaxServer server;

    @Before
    public void setUp() throws Exception {
        // Starting an activity the manifest does not declare then fails, as it would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        server = TaxServerTestSupport.start();
        TaxServerTestSupport.pointAppAt(server);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void companyPicksRoleGetsSmsCodeSignsAgreementAndLogsIn() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        ActivityController<SmsHalfLogin> controller = Robolectric.buildActivity(SmsHalfLogin.class).setup();
        SmsHalfLogin login = controller.get();
        idle();
        assertEquals("河北电子税务局", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        // The company form is the page shown first.
        View page = fragment(login, StandardCompanyLoginFragment.class).getView();

        // leaving a full taxpayer number fetches its roles into the half-screen picker
        EditText nsrsbh = page.findViewById(R.id.et_login_nsrsbh);
        nsrsbh.setText("91130100MA07000001");
        // Calling the focus listener with false imitates leaving the field, and this starts the
        // role lookup for the number.
        nsrsbh.getOnFocusChangeListener().onFocusChange(nsrsbh, false);
        // The half-screen picker is a dialog, so the test waits until the latest dialog shows "确定"
        // before clicking it.
        waitFor(() -> shown("确定"));
        click(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(((EditText) page.findViewById(R.id.et_login_role)).getText().toString().startsWith("张*("));
        assertEquals("张* 138****0001 法定代表人", ((EditText) page.findViewById(R.id.et_login_user)).getText().toString());

        ((EditText) page.findViewById(R.id.et_login_password)).setText("Zs@123456");
        TextView sms = page.findViewById(R.id.btn_smsconfirm_sms);
        assertTrue(sms.isEnabled());
        // The button shows "60" once the countdown begins after the code request.
        sms.performClick();
        waitFor(() -> "60".equals(sms.getText().toString()));
        assertEquals("60", sms.getText().toString());

        ((EditText) page.findViewById(R.id.et_smsconfirm_sms)).setText(smsCode("13800000001"));
        View enter = page.findViewById(R.id.btn_login_enter);
        assertTrue(enter.isEnabled());
        enter.performClick();
        // The agreement dialog comes up before the login request; clicking "同意" lets the login
        // proceed.
        waitFor(() -> shown("同意"));
        click(ShadowDialog.getLatestDialog(), "同意");
        waitFor(login::isFinishing);

        assertTrue(login.isFinishing());
        // A successful login finishes with result code 36885, posts exactly one login event,
        // stores the login data and sets the current company.
        assertEquals(36885, shadowOf(login).getResultCode());
        assertEquals(1, events.events.size());
        assertTrue(events.events.get(0).isLogin());
        assertTrue(EncryptPreference.getEncryptString("login_data_new").contains("91130100MA07000001"));
        assertEquals("10111301000000000001", UserManager.getInstance().getCurrentCompany().getCompanyId());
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
        ImageView captcha = page.findViewById(R.id.iv_captcha_img);
        // The captcha image loads asynchronously, so the test waits for a drawable to appear.
        waitFor(() -> captcha.getDrawable() != null);
        assertNotNull(captcha.getDrawable());

        // 李四 has signed the privacy agreement, so the login goes out at once
        ((EditText) page.findViewById(R.id.et_login_user)).setText("130104198505052345");
        ((EditText) page.findViewById(R.id.et_login_password)).setText("wrong-pw");
        ((EditText) page.findViewById(R.id.et_smsconfirm_img)).setText("a1b2");
        page.findViewById(R.id.btn_login_enter).performClick();
        // The server's error message reaches the user as a toast; the page stays open and nothing
        // is stored.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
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
        nsrsbh.setText("91130100MA07000001");
        nsrsbh.getOnFocusChangeListener().onFocusChange(nsrsbh, false);
        // With the full role page, the role lookup starts SelectRoleActivity instead of showing a
        // dialog.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectRoleActivity.class.getName(), open.getComponent().getClassName());
        SelectRoleActivity roles = Robolectric.buildActivity(SelectRoleActivity.class, open).setup().get();
        idle();
        ListView list = roles.findViewById(R.id.lv_selectcompany_section);
        // A Robolectric ListView has no child views until populateItems creates them.
        shadowOf(list).populateItems();
        assertEquals(4, list.getCount()); // three roles and the area tip
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.tv_role_select_title)).getText().toString();
        assertTrue(second, second.startsWith("李*(手机尾号0002)"));
        list.getChildAt(1).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog must show the exact title of the chosen row.
        assertNotNull(find(confirm.getWindow().getDecorView(), second, true));
        confirm.findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(roles.isFinishing());
        assertEquals(37273, shadowOf(roles).getResultCode());

        // Feeds the role page's result back to the login activity, as the framework would on
        // return.
        shadowOf(login).receiveResult(open, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        idle();
        assertTrue(((EditText) page.findViewById(R.id.et_login_role)).getText().toString().startsWith("李*("));
        assertEquals("李* 138****0002 办税员", ((EditText) page.findViewById(R.id.et_login_user)).getText().toString());
    }

    /**
     * Returns the first attached fragment of the type; throws AssertionError when there is none.
     */
    private static <T extends Fragment> T fragment(LoginStandardActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The last code the server's SMS outbox sent to the mobile. */
    private String smsCode(String mobile) throws Exception {
        // The outbox lists codes in sending order, so the last element is the latest.
        JSONArray sent = TaxServerTestSupport.get(server, "/sms-gateway/outbox?mobile=" + mobile).getJSONArray("value");
        return sent.getJSONObject(sent.length() - 1).getString("code");
    }

    /** The first text view showing the text (exact: all of its text). */
    private static View find(View view, String text, boolean exact) {
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // With exact the whole text must match, otherwise a substring is enough; the search is
            // depth-first and returns the first match in child order.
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

    /** The latest dialog is showing with a text view of exactly this text. */
    private static boolean shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False while no dialog exists yet, so it can be polled before the picker opens.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text, true) != null;
    }

    private static void click(Dialog dialog, String text) {
        // The text must be showing, or find returns null and this throws; the idle afterwards runs
        // what the click posted.
        find(dialog.getWindow().getDecorView(), text, true).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times at 10 ms, then idles once more; it does not fail on timeout, so the
     * assertion that follows reports it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
    }
}
