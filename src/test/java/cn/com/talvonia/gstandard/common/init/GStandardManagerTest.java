/*
 * Checks what GStandardManager sets up at init and what it holds back until privacy consent is
 * given. Init registers JS handlers, the web class, the click, mapping and scan-result handlers,
 * and the routes they start, all without any network request. Setting consent to true stores the
 * flag, reads the local config, fetches the online config from the mock server and changes the
 * analytics type. The EventBus subscriber collects tab events so the mapping handler's result can
 * be awaited.
 */
package cn.com.talvonia.gstandard.common.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicMappingManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.bundle.scan.IScanResultManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GStandardManagerTest {

    private MockWebServer server;
    /**
     * Filled by onCheckTab as tab events arrive; the test waits on it because delivery is
     * asynchronous.
     */
    private final List<CheckTabEvent> tabs = new ArrayList<>();

    @Subscriber
    public void onCheckTab(CheckTabEvent event) {
        tabs.add(event);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    /**
     * Builds a minimal menu item; only the path and extra info vary between calls.
     */
    private static DynamicLayoutContentBean item(String path, String extraInfo) {
        DynamicLayoutContentBean bean = new DynamicLayoutContentBean();
        bean.setItemID("i1");
        bean.setItemName("菜单");
        bean.setPath(path);
        bean.setExtraInfo(extraInfo);
        return bean;
    }

    @Test
    public void initRegistersHandlersAndConsentStartsOnlineConfigAndAnalytics() throws Exception {
        server = GsMainTestSupport.startServer();
        // Consent is set to false before init, so init must not start any fetch; the request count
        // of 0 below depends on this.
        GStandardManager.setPrivacyPolicyState(false);
        IScanResultManager.mInterceptor.clear(); // process-wide list
        GsMainTestSupport.init(server);
        Activity activity = Robolectric.setupActivity(Activity.class);
        EventBus.getDefault().register(this);

        assertTrue(JSIManager.getInstance().isExist("SMGSignedAgreement"));
        assertTrue(JSIManager.getInstance().isExist("SMGImageUpload"));
        assertEquals(WebX5StandardActivity.class, X5WebEvent.getInstance().getWebClass());

        // click rule LOGIN_NEED: logged out → the configured login route (ARouter registered by init)
        UserManager.getInstance().setLogout();
        // LOGIN_NEED "Y" while logged out sends the click to the login screen instead of opening
        // the path, and onAction reports it as handled.
        assertTrue(DynamicClickManager.getInstance().onAction(activity, item("http://localhost/a", "{\"LOGIN_NEED\":\"Y\"}")));
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // mapping smg://…funclocation → CheckTabEvent
        assertTrue(DynamicMappingManager.getInstance().onAction(activity, item("smg://app/funclocation?businesstype=TAX&targetdataid=t9", "")));
        GsMainTestSupport.waitFor(() -> !tabs.isEmpty());
        assertEquals("t9", tabs.get(0).getTargetDataId());
        // scanned web address → the web class
        assertFalse(ScanResultManager.getInstance().checkContent(activity, "http://localhost/page"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebX5StandardActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/page", web.getStringExtra("url"));

        // no consent yet: nothing fetched
        assertEquals(0, server.getRequestCount());
        // The type is set to ALL first, so the final assertion can show that giving consent
        // changed it to the UM type.
        SMGAnalyticsManager.INSTANCE.setCURRENT_ANALYTICS_TYPE(SMGAnalyticsManager.INSTANCE.getANALYTICS_TYPE_ALL());
        GStandardManager.setPrivacyPolicyState(true);
        assertTrue(PreferencesUtil.getBoolean("key_privacy_policy"));
        assertEquals("QYYDD", PreferencesStandardManager.getInstance().getGStandardConfig().getConfigPlatform().getAppid());
        // The online config arrives from the server asynchronously, so the test waits until the
        // key has a value.
        GsMainTestSupport.waitFor(() -> !GStandardManager.INSTANCE.getOnlineConfigByKey("Privacy_Policy").isEmpty());
        assertEquals("http://localhost/privacy", GStandardManager.INSTANCE.getOnlineConfigByKey("Privacy_Policy"));
        // The first recorded request is the config version list, which is the fetch started by
        // giving consent.
        assertTrue(server.takeRequest().getPath().endsWith("/zmpt-web/api/api/v1/config/version/list"));
        assertEquals(SMGAnalyticsManager.INSTANCE.getANALYTICS_TYPE_UM(), SMGAnalyticsManager.INSTANCE.getCURRENT_ANALYTICS_TYPE());
    }
}
