/*
 * Tests sign-in through CtrlLoginNewImps against a TaxServer: SMS codes, the agreement dialog,
 * personal and company login, red points and logout. The company case continues through the
 * e-delivery page, the push alias and tags, and switching between companies and the personal
 * identity. Flow receives every login callback and writes it into one ordered list, and last()
 * waits for the next entry. setUp must start the server, point the app at it and set UserManager's
 * bean classes before the activity is built and passed to login.init. The UserManager singleton,
 * ShadowDialog's latest dialog and the push preferences carry state from one step to the next.
 */
package com.hbytzs.server;

import static com.hbytzs.server.TaxServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;
import cn.com.talvonia.gstandard.common.user.RoleUtil;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCodeCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRoleListCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardXyqdCallback;
import cn.com.talvonia.smgpush.SMGPushManager;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.hebei.activity.main.imps.CtrlMainImps;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.imps.RoleUserFragment;
import com.cn.talvonia.hebei.activity.system.selectcompany.imps.SelectCompanyActivity;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.CtrlLoginNewImps;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.net.parser.HttpValueParser;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in through the app's login provider (RSA, TGC, SMS code, agreements) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginJobsTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private TaxServer server;
    /**
     * Built with setup() and given to login.init; dialogs and started activities are read from it.
     */
    private FragmentActivity activity;
    /**
     * JUnit creates a new test instance per test method, so the controller and the recorder start
     * fresh each time.
     */
    private final CtrlLoginNewImps login = new CtrlLoginNewImps();
    private final Flow flow = new Flow();

    /** Every callback of the login page, written down in order. */
    static final class Flow implements IStandardLoginCallback, IStandardLoginCodeCallback, IStandardLoginRoleListCallback, IStandardXyqdCallback {
        /**
         * Event names and dialog or toast texts go into the same list in arrival order, so a
         * server message can be found with contains.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Set by requestLoginSuccess and read after "login" is seen.
         */
        LoginResponseBean response;
        /**
         * Set by requestLoginRoleListSuccess.
         */
        ArrayList<StandardRoleBean> roles;

        public void requestLoginSuccess(LoginResponseBean r) { response = r; events.add("login"); }
        public void requestLoginFailure() { events.add("loginFailed"); }
        public void requestLoginImageCodeSuccess(String src) { events.add("image"); }
        public void requestLoginSmsCodeSuccess() { events.add("sms"); }
        public void requestLoginCodeFailure() { events.add("codeFailed"); }
        public void requestLoginRoleListSuccess(ArrayList<StandardRoleBean> list) { roles = list; events.add("roles"); }
        public void requestLoginRoleListFailure() { events.add("rolesFailed"); }
        public void onComplete() { events.add("agreed"); }
        /**
         * The TGC and loading callbacks are not recorded, so they never count as a new event for
         * last().
         */
        public void tgcCallBack(String tgc) { }
        public void showLoading(boolean isShow) { }
        public void showDialog(String message) { events.add(message); }
        /**
         * Only the message text is recorded; the buttons and actions are ignored.
         */
        public void showDialog(String t, String m, String c, Function0<Unit> ok, String x, Function0<Unit> no) { events.add(m); }
        public void showToast(String message) { events.add(message); }

        /**
         * Counts only events added after the call: n is the size at entry, and the newest entry is
         * returned once the list has grown.
         */
        String last() throws InterruptedException {
            int n = events.size();
            waitFor(() -> events.size() > n);
            return events.get(events.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Makes startActivity throw for an activity the manifest does not declare.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        server = TaxServerTestSupport.start();
        TaxServerTestSupport.pointAppAt(server);
        // Tells UserManager which classes to build for the account and the company.
        UserManager.getInstance().setDefaultAccoutBean(UserCommonBean.class);
        UserManager.getInstance().setDefaultCompamyBean(CompanyBean.class);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // init needs the activity, so it runs after the activity is built.
        login.init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String smsCode(String mobile) throws Exception {
        // Reads the server's SMS outbox for this mobile and takes the last entry, the code sent
        // most recently. An empty outbox makes getJSONObject(-1) throw.
        JSONArray sent = TaxServerTestSupport.get(server, "/sms-gateway/outbox?mobile=" + mobile).getJSONArray("value");
        return sent.getJSONObject(sent.length() - 1).getString("code");
    }

    private static LoginSmsCodeRequestBean smsRequest(String user, String password) {
        // Only the user and the password are set; the flag is false and the company fields are
        // null.
        return new LoginSmsCodeRequestBean(user, password, false, null, null, null, null, null, null);
    }

    @Test
    public void personalLoginAgreementRedPointsAndLogout() throws Exception {
        // A wrong password ends in "codeFailed", and the server's message comes before it, so it
        // is checked with contains.
        login.requestLoginCode("personal", "sms", smsRequest("13800000001", "wrong"), flow);
        assertEquals("codeFailed", flow.last());
        assertTrue(flow.events.contains("用户名或密码错误"));
        login.requestLoginCode("personal", "sms", smsRequest("13800000001", "Zs@123456"), flow);
        assertEquals("sms", flow.last());

        // the unsigned privacy agreement is shown; agreeing saves it and the next query finds it signed
        LoginRequestBean bean = new LoginRequestBean(null, "13800000001", "Zs@123456", smsCode("13800000001"), null,
                "app", "appCentralPersonLogin", null, null, null, null, null);
        login.onXyqdEvent(activity, new GstandardAgreementUtil2(activity), "personal", bean, flow);
        // The dialog appears asynchronously, so the test polls until it is showing before
        // clicking.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("agreed", flow.last());
        // Clears the recorded dialog so the null check below only sees a dialog from the second
        // query.
        ShadowDialog.reset();
        // Once signed, the second query reports "agreed" without opening a dialog.
        login.onXyqdEvent(activity, new GstandardAgreementUtil2(activity), "personal", bean, flow);
        assertEquals("agreed", flow.last());
        assertTrue(ShadowDialog.getLatestDialog() == null);

        login.requestLogin("personal", bean, flow);
        assertEquals("login", flow.last());
        // A personal login gives user type "02"; the company login below gives "01".
        assertEquals("02", flow.response.getUserType());
        assertTrue(UserManager.getInstance().isLoginStatus());
        // Kept because loginOut takes the token explicitly.
        String token = UserManager.getInstance().getToken();

        WorkbenchJobsTest.Result points = new WorkbenchJobsTest.Result();
        // The Result's value stays null until the request answers, which waitFor polls for.
        GStandardNetMethods.requesetRedPoint("red", points);
        waitFor(() -> points.value != null);
        // The parser's iParser returns a list, and its first item is the red point.
        RedPointBean point = (RedPointBean) ((List<?>) ((GStandardHttpObjectParser) points.value).iParser()).get(0);
        assertEquals("hp_wysb/1", point.itemId + "/" + point.num);

        WorkbenchJobsTest.Result out = new WorkbenchJobsTest.Result();
        GStandardNetMethods.loginOut(token, out);
        waitFor(() -> out.value != null);
        assertTrue(((GStandardHttpObjectParser) out.value).isSuccess());
        WorkbenchJobsTest.Result after = new WorkbenchJobsTest.Result();
        GStandardNetMethods.requesetRedPoint("red", after);
        waitFor(() -> after.value != null);
        // After logout the same request returns code "4400" instead of red points.
        assertEquals("4400", ((GStandardHttpObjectParser) after.value).getCode());
    }

    @Test
    public void companyLoginWithRoleChoiceEDeliveryPushAliasAndIdentitySwitch() throws Exception {
        // Push is set up before login so the login can bind the company alias.
        SMGPushManager.INSTANCE.initGETUIPush(true, activity, null); // as TemplateApplication.lazyInit
        // Roles are listed by the company's credit code; the server returns three.
        login.requestLoginRoleList("enterprise", new LoginRoleListRequestBean("91130100MA07000001"), flow);
        assertEquals("roles", flow.last());
        assertEquals(3, flow.roles.size());
        StandardRoleBean role = flow.roles.get(0);
        assertEquals("张*(法定代表人)", RoleUtil.INSTANCE.getNameAndRole(role));
        // the picker's real-name text comes from the flag: 已实名 / 未实名
        assertEquals("法定代表人(手机尾号0001)-已实名", RoleUtil.INSTANCE.getRoleAndMobile(role));
        // Index 2 is the role without real-name status.
        assertEquals("办税员(手机尾号0003)-未实名", RoleUtil.INSTANCE.getRoleAndMobile(flow.roles.get(2)));

        // the user field holds the chosen role's masked text, so the request says it is "sensitive"
        login.requestLoginCode("enterprise", "sms", new LoginSmsCodeRequestBean(role.getShowInfo(), "Zs@123456", false,
                "91130100MA07000001", role.getBsrType(), role.getBdgxId(), true, null, null), flow);
        assertEquals("sms", flow.last());
        // The login carries the chosen role's bsrType and bdgxId, the same ones used for the code
        // request.
        LoginRequestBean bean = new LoginRequestBean("91130100MA07000001", role.getShowInfo(), "Zs@123456", smsCode("13800000001"),
                null, "app", "appCentralCompanyLogin", true, null, null, role.getBsrType(), role.getBdgxId());
        login.requestLogin("enterprise", bean, flow);
        assertEquals("login", flow.last());
        assertEquals("01", flow.response.getUserType());
        // The company id comes from the login response.
        assertEquals("10111301000000000001", UserManager.getInstance().getCurrentCompany().getCompanyId());

        // the company has not confirmed e-delivery ("false"): the confirmation page opens
        new CtrlMainImps(activity).requestDzsdQrsqd(UserManager.getInstance().getToken());
        // peek waits for the start without consuming it; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The extras are compared as one string, so the marker can sit under any key.
        assertTrue(String.valueOf(page.getExtras()).contains("qdswwsdzsdqrs"));
        assertFalse(flow.events.contains("loginFailed"));

        // the login bound the company's push alias and set the tags the server labels it with
        SharedPreferences push = activity.getSharedPreferences("getui_push_sdk", Context.MODE_PRIVATE);
        // The alias is set during login, but the tags arrive later, so only the tags are polled.
        assertEquals("91130100MA07000001", push.getString("alias", null));
        waitFor(() -> push.getStringSet("tags", Collections.emptySet()).contains("一般纳税人"));
        assertTrue(push.getStringSet("tags", Collections.emptySet()).contains("11301020000"));

        // identity switching: the company tab lists the user's companies from the login; the other one, confirmed, is switched to
        FragmentActivity companies = Robolectric.buildActivity(SelectCompanyActivity.class).setup().get();
        waitFor(() -> companies.findViewById(R.id.rv_company_list) != null);
        RecyclerView list = companies.findViewById(R.id.rv_company_list);
        // A RecyclerView creates no rows until it is measured and laid out; 1080 by 1920 is enough
        // to bind both companies.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Two companies come from the login; index 1 is the one not currently selected.
        assertEquals(2, list.getChildCount());
        assertEquals("保定示例商贸有限公司", ((TextView) list.getChildAt(1).findViewById(R.id.tv_role_nsr_name)).getText().toString());
        // Clears the last dialog so the poll below sees the confirmation opened by the click.
        ShadowDialog.reset();
        list.getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The switch finishes asynchronously; the page closes once the company has changed.
        waitFor(() -> "10111301000000000002".equals(UserManager.getInstance().getCurrentCompany().getCompanyId()));
        assertTrue(companies.isFinishing());

        // then the personal tab of SelectCompanyActivity, confirmed, asks the server
        FragmentActivity select = Robolectric.buildActivity(SelectCompanyActivity.class).setup().get();
        // The role fragment may be nested, so the fragment tree is searched until one has a view.
        waitFor(() -> find(select.getSupportFragmentManager().getFragments()) != null);
        find(select.getSupportFragmentManager().getFragments()).requireView().performClick();
        // The confirmation dialog opens on the click itself, so it is read without polling.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // Switching to the personal identity leaves no current company.
        waitFor(() -> UserManager.getInstance().getCurrentCompany() == null);
        assertTrue(select.isFinishing());
        // the server's session is personal now: the push labels it answers carry no company
        WorkbenchJobsTest.Result labels = new WorkbenchJobsTest.Result();
        // Uses the token UserManager holds after the switch.
        NetMethods.requestPushTag("tag", UserManager.getInstance().getToken(), labels);
        waitFor(() -> labels.value != null);
        String personal = String.valueOf(((HttpValueParser) labels.value).iParser());
        assertTrue(personal.contains("11301020000"));
        // The personal labels keep the region code but drop the company's taxpayer type.
        assertFalse(personal.contains("一般纳税人"));
    }

    /**
     * Searches depth first for the first RoleUserFragment that has a view. Child fragments are
     * read only from added fragments, because getChildFragmentManager throws on one that is not
     * attached.
     */
    private static RoleUserFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof RoleUserFragment && f.getView() != null) return (RoleUserFragment) f;
            RoleUserFragment child = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (child != null) return child;
        }
        // Returns null when nothing is found; waitFor keeps polling until a match appears.
        return null;
    }
}
