/*
 * Runs the company and personal face login screens and the certificate login screen against a
 * local TaxServer. The server is started and the app pointed at it before each test, and it is
 * stopped after. Results are read either from the company screen's role list or from the text of
 * the latest dialog, which `dialogText` and `texts` gather into one string.
 */
package com.cn.talvonia.hebei.activity.system.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.login.FaceCompanyLoginActivity;
import cn.com.talvonia.gstandard.activity.login.FacePersonalLoginActivity;
import cn.com.talvonia.gstandard.activity.login.XtqmLoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hbytzs.server.TaxServer;
import com.hbytzs.server.TaxServerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The face and certificate login screens with their providers, answered by the local server. */
@RunWith(RobolectricTestRunner.class)
public class FaceXtqmLoginTest {

    private TaxServer server;

    @Before
    public void setUp() throws Exception {
        // With activity checks on, starting an activity that does not resolve in the manifest
        // throws, so the route navigation below also proves the certificate screen is declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        server = TaxServerTestSupport.start();
        TaxServerTestSupport.pointAppAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void faceScreensGetTheRolesAndTheServersRefusal() throws Exception {
        FaceCompanyLoginActivity company = Robolectric.buildActivity(FaceCompanyLoginActivity.class).setup().get();
        EditText nsrsbh = company.findViewById(R.id.et_login_nsrsbh);
        nsrsbh.setText("91130100MA07000001");
        nsrsbh.requestFocus();
        // Focusing and then clearing focus makes the taxpayer number field lose focus; the role
        // lookup is awaited right after.
        nsrsbh.clearFocus();
        TaxServerTestSupport.waitFor(() -> company.getRoleList() != null);
        // The local server answers this taxpayer number with three roles.
        assertEquals(3, company.getRoleList().size());

        FacePersonalLoginActivity personal = Robolectric.buildActivity(FacePersonalLoginActivity.class).setup().get();
        ((EditText) personal.findViewById(R.id.et_identity)).setText("130102199001011234");
        personal.findViewById(R.id.btn_login_enter).performClick();
        TaxServerTestSupport.waitFor(() -> dialogText().contains("人脸核验服务未接入本地服务"));
        assertTrue(dialogText().contains("人脸核验服务未接入本地服务"));
    }

    @Test
    public void personalFaceScreenOpenedAgainStillGetsTheServersRefusal() throws Exception {
        // the provider outlives the screen: a first visit that is left must not mute the next one
        Robolectric.buildActivity(FacePersonalLoginActivity.class).setup().destroy();
        FacePersonalLoginActivity personal = Robolectric.buildActivity(FacePersonalLoginActivity.class).setup().get();
        ((EditText) personal.findViewById(R.id.et_identity)).setText("130102199001011234");
        personal.findViewById(R.id.btn_login_enter).performClick();
        TaxServerTestSupport.waitFor(() -> dialogText().contains("人脸核验服务未接入本地服务"));
        assertTrue(dialogText().contains("人脸核验服务未接入本地服务"));
    }

    @Test
    public void xtqmScreenOpensAtItsRouteAndShowsTheServersAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Uri.parse("smg://login/xtqm/login")).navigation(app);
        // `getNextStartedActivity` returns the intent the router fired without running it, so the
        // test builds the activity itself from that intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(XtqmLoginActivity.class.getName(), opened.getComponent().getClassName());
        XtqmLoginActivity xtqm = Robolectric.buildActivity(XtqmLoginActivity.class, opened).setup().get();
        ((EditText) xtqm.findViewById(R.id.et_phone)).setText("13800000001");
        xtqm.findViewById(R.id.tv_login_nsrsbh).performClick();
        TaxServerTestSupport.waitFor(() -> dialogText().contains("协同签名证书服务未接入本地服务"));
        assertTrue(dialogText().contains("协同签名证书服务未接入本地服务"));
    }

    /**
     * Returns an empty string when no dialog exists, so the wait conditions evaluate to false
     * instead of failing on null.
     */
    private static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and joins every TextView's text with a newline each;
     * EditText values are included because EditText is a TextView.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
