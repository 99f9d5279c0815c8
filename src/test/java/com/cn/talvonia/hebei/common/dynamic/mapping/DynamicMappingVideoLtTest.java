/*
 * Runs the video-class entry end to end against a local TaxServer that TaxServerTestSupport starts
 * and points the app at before each test, and that is stopped after it. Each tap sets a company on
 * UserManager, runs the grid item through the before-click rules and builds the started
 * LoginActivity. That screen's connect button then works asynchronously, so waitFor polls until
 * the expected start, dialog or log line appears. The first test relies on order: the room taken
 * by the first caller is still held when a second caller from the same area connects, so that
 * caller is queued.
 */
package com.cn.talvonia.hebei.common.dynamic.mapping;

import static com.hbytzs.server.TaxServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicBeforeClickManager;
import com.evnovo.xysdkhelper.LoginActivity;
import com.evnovo.xysdkhelper.R;
import com.evnovo.xysdkhelper.XyCallActivity;
import com.hbytzs.server.TaxServer;
import com.hbytzs.server.TaxServerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 视频课堂: a company's tap opens the video-desk screen, which asks the local server for a room of its area. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class DynamicMappingVideoLtTest {

    /**
     * A new server is started in setUp and stopped in tearDown, so rooms and queues do not carry
     * over between tests.
     */
    private TaxServer server;
    private Activity host;
    private DynamicLayoutContentBean video;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        server = TaxServerTestSupport.start();
        TaxServerTestSupport.pointAppAt(server);
        host = Robolectric.setupActivity(Activity.class);
        // The layout must be loaded before the video item is read from it. Login comes last, so
        // that tap can set a company on a signed-in user.
        DynamicUtil.initDynamicLocalData(host, "hebei_default_dynamic.json");
        video = DynamicUtil.getDynamicLayoutByDataId("service_learn").getItems().get(1);
        HbTestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The current company becomes the given one, then the grid item is tapped as the grid does. */
    private LoginActivity tap(String name, String creditCode, String area) {
        // The credit code fills both djxh and shxyDm. The area goes into scjydz, which the screen
        // shows on its area line.
        CompanyBean company = new CompanyBean();
        company.djxh = creditCode;
        company.gsNsrmc = name;
        company.shxyDm = creditCode;
        company.scjydz = area;
        UserManager.getInstance().setCurrentCompany(company);
        DynamicBeforeClickManager.getInstance().onAction(host, video, false);
        // Only the first recorded start is read. Because checkActivities is on, that start must
        // resolve to a declared activity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, open).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest dialog's title only while it is an AlertDialog that is still showing, and
     * "" otherwise, so a dismissed dialog reads as empty.
     */
    private static String shownDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? String.valueOf(shadowOf((AlertDialog) dialog).getTitle()) : "";
    }

    @Test
    public void firstCallerGetsTheAreasRoomTheNextQueuesAndLeavesTheQueue() throws Exception {
        LoginActivity first = tap("石家庄示例科技有限公司", "91130100MA07000001", "长安区");
        // The screen shows the tapped company's name, credit code and area, each after a fixed
        // label.
        assertEquals("视频课堂", text(first, R.id.tv_xsh_center_title));
        assertEquals("名称：石家庄示例科技有限公司", text(first, R.id.tv_xsh_display_name));
        assertEquals("税号：91130100MA07000001", text(first, R.id.tv_xsh_external_id));
        assertEquals("区域：长安区", text(first, R.id.tv_xsh_area_name));

        // 连接: the video login, then the server's one room of 长安区, then the call screen for it
        first.findViewById(R.id.btn_xsh_connect).performClick();
        // The login and the room request run asynchronously, so the test polls until the first
        // screen records the call-screen start.
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent call = shadowOf(first).getNextStartedActivity();
        // The call intent carries the room number under "number", and the call screen shows it
        // after a label.
        assertEquals("80013001", call.getStringExtra("number"));
        XyCallActivity screen = Robolectric.buildActivity(XyCallActivity.class, call).setup().get();
        assertEquals("会议号：80013001", text(screen, R.id.tv_xsh_call_number));
        // Hanging up finishes the call screen. The next step still finds the area's room held.
        screen.findViewById(R.id.btn_xsh_hangup).performClick();
        assertTrue(screen.isFinishing());

        // a second caller of the area while its room is held: queued, first in line; 退出排队 takes them off
        LoginActivity second = tap("石家庄第二示例有限公司", "91130100MA07000003", "长安区");
        second.findViewById(R.id.btn_xsh_connect).performClick();
        // The wait matches only the title prefix, because the queue position follows it. The full
        // title is then checked for position 1.
        waitFor(() -> shownDialogTitle().startsWith("坐席繁忙"));
        assertEquals("坐席繁忙，您排在第1位，请稍候", shownDialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("LoginActivity").stream().anyMatch(l -> l.msg.startsWith("exitQueue data:")));
        assertEquals("", shownDialogTitle());
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").stream().anyMatch(l -> l.msg.contains("已退出排队")));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aCompanyWithoutNameOrWithoutRoomsIsToldSo() throws Exception {
        // The empty-name toast is checked at once, with no wait, so it must appear synchronously
        // on the click.
        LoginActivity nameless = tap("", "91130100MA07000004", "长安区");
        nameless.findViewById(R.id.btn_xsh_connect).performClick();
        assertEquals("企业数据获取失败", ShadowToast.getTextOfLatestToast());

        // The server has no room for 莲池区 and answers with a 提示 dialog that names the area.
        LoginActivity elsewhere = tap("保定示例商贸有限公司", "91130100MA07000002", "莲池区");
        elsewhere.findViewById(R.id.btn_xsh_connect).performClick();
        waitFor(() -> "提示".equals(shownDialogTitle()));
        assertEquals("所在区域（莲池区）暂未开通视频服务",
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
    }
}
