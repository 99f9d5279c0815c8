/*
 * Tests SelectCompanyActivity switching the current identity. `setUp` records each request as its
 * path, a space and its body. It answers the real-name query with an empty data array and
 * everything else with a bare success, signs in, and gives the user two companies. The test picks
 * the second company, confirms, and checks that the real-name and switch requests carry its djxh.
 * It then reopens the screen, chooses the person tab, and checks the personal switch request and
 * that no company is current.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.system.selectcompany.imps.SelectCompanyActivity;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Choosing the identity: another company of the user (after its real-name check), or the person. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class SelectCompanyActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the dispatcher on the server's threads; `last` iterates over a copy.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each body is read once here; the path comes first, so `last` matches on the path
                // prefix.
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                return new MockResponse().setBody(request.getPath().contains("queryQySmrzxx")
                        ? "{\"success\":true,\"data\":[]}" : "{\"success\":true}");
            }
        });
        server.start();
        HbTestSupport.useServer(server);
        HbTestSupport.login();
        CompanyBean other = new CompanyBean();
        other.djxh = "10111301000000000002";
        other.gsNsrmc = "河北第二有限公司";
        // The current company is first, so row 0 is the selected one and row 1 is the second
        // company.
        UserManager.getInstance().setCompanyList(Arrays.asList(UserManager.getInstance().getCurrentCompany(), other));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void switchesToAnotherCompanyThenToThePerson() throws Exception {
        SelectCompanyActivity screen = Robolectric.buildActivity(SelectCompanyActivity.class).setup().get();
        HbTestSupport.waitFor(() -> screen.findViewById(R.id.rv_company_list) != null);
        RecyclerView list = screen.findViewById(R.id.rv_company_list);
        // Explicit measure and layout at 1080x1920 make the RecyclerView create its row views;
        // without them `getChildAt` would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The select marker shows on row 0, the current company.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ib_role_nsr_select).getVisibility());
        assertEquals("河北第二有限公司", ((TextView) list.getChildAt(1).findViewById(R.id.tv_role_nsr_name)).getText().toString());

        list.getChildAt(1).performClick();
        HbTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirm("是否选择河北第二有限公司?");
        HbTestSupport.waitFor(screen::isFinishing);
        // Both requests carry the chosen company's djxh in their bodies.
        assertTrue(last("/login-web/auth/hb/queryQySmrzxx.do").contains("djxh=10111301000000000002"));
        assertTrue(last("/login-web/auth/hb/changeQySfWeb.do").contains("djxh=10111301000000000002"));
        assertEquals("10111301000000000002", UserManager.getInstance().getCurrentCompany().getCompanyId());

        // A new screen reads the state left by the switch, with the second company now current.
        SelectCompanyActivity again = Robolectric.buildActivity(SelectCompanyActivity.class).setup().get();
        HbTestSupport.waitFor(() -> again.findViewById(R.id.viewpager_fragment_tab) != null);
        ((ViewPager) again.findViewById(R.id.viewpager_fragment_tab)).setCurrentItem(1);
        HbTestSupport.waitFor(() -> again.findViewById(R.id.tv_role_user_id) != null);
        assertEquals("130101199001011234", ((TextView) again.findViewById(R.id.tv_role_user_id)).getText().toString());
        ((View) again.findViewById(R.id.tv_role_user_id).getParent().getParent()).performClick();
        confirm("是否选择个人身份");
        HbTestSupport.waitFor(again::isFinishing);
        // The personal switch sends the session token as DZSWJ_TGC.
        assertTrue(last("/login-web/auth/hb/changeGrSfWeb.do").contains("DZSWJ_TGC=tgc-1"));
        // After switching to the person there is no current company.
        assertNull(UserManager.getInstance().getCurrentCompany());
    }

    private void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
    }

    /**
     * Returns the most recent recorded request starting with the prefix, or null when none
     * matched, in which case the `contains` assertions above throw.
     */
    private String last(String prefix) {
        String found = null;
        for (String r : new ArrayList<>(requests)) {
            if (r.startsWith(prefix)) found = r;
        }
        return found;
    }
}
