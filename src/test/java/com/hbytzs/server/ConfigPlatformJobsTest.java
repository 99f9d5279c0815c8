/*
 * Tests the app's configuration fetches against a TaxServer that is started for each test, with
 * the app pointed at it. Each test triggers the fetches: home layout, banner ads, online
 * parameters, notices and the update check. It then polls with waitFor until the result appears in
 * the shared singletons, because each of these answers arrives asynchronously. The logged-out case
 * is selected by passing "unlogin" to the layout and banner requests.
 */
package com.hbytzs.server;

import static com.hbytzs.server.TaxServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardUpdateManager;

import com.app.baseframework.base.BaseApplication;
import com.talvonia.advertis.AdvertisUtil;
import com.talvonia.advertis.bean.AdvertisBean;
import com.talvonia.advertis.bean.AdvertisModelBean;
import com.talvonia.notice.NoticeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Layouts, ads, online config, notices and versions come from the stand-in by app id and login type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ConfigPlatformJobsTest {

    /**
     * A new server is started in setUp for each test and stopped in tearDown.
     */
    private TaxServer server;

    @Before
    public void setUp() throws Exception {
        server = TaxServerTestSupport.start();
        // Runs after start so the app's requests go to this server; the update check later expects
        // URLs built from its base URL.
        TaxServerTestSupport.pointAppAt(server);
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server never outlives its test.
        server.stop();
    }

    /**
     * Returns the item ids of the "HomePage_Common" layout in order, or an empty list while no
     * layout is present, so waitFor can poll it without null checks.
     */
    private static List<String> homeItems() {
        DynamicLayoutBean home = DynamicUtil.getDynamicLayoutByDataId("HomePage_Common");
        List<String> ids = new ArrayList<>();
        if (home != null) for (DynamicLayoutContentBean item : home.getItems()) ids.add(item.getItemID());
        return ids;
    }

    @Test
    public void homeGridBannerAndOnlineConfigComeFromTheServer() throws Exception {
        // the seeded grid (asset) is replaced by the server's layout for logged-out users
        assertFalse(homeItems().contains("hp_tzgg"));
        // Builds the logged-out layout request and applies it; the layout changes later, so the
        // next line polls for it.
        DynamicUtil.checkViewUpdate(GStandardManager.INSTANCE.dynamicNetRequest("unlogin"));
        waitFor(() -> homeItems().contains("hp_tzgg"));
        // The server's layout puts "hp_tzgg" at index 7, the eighth item.
        assertEquals("hp_tzgg", homeItems().get(7));

        // banner: logged-out users get the common ad and the register ad, not the company one
        GStandardManager.INSTANCE.updateBannerData(BaseApplication.app, "unlogin");
        // Polls until the banner model exists; reading it earlier could give null.
        waitFor(() -> AdvertisUtil.INSTANCE.getAdvertisModel("HomePage_Banner") != null);
        AdvertisModelBean banner = AdvertisUtil.INSTANCE.getAdvertisModel("HomePage_Banner");
        List<String> ads = new ArrayList<>();
        for (AdvertisBean ad : banner.getAdvertisItems()) ads.add(ad.getAdvertisItem().getItemId());
        // List equality compares order, so the common ad must come before the register ad.
        assertEquals(List.of("ad_gs", "ad_reg"), ads);

        // consent fetches the online parameters
        GStandardManager.setPrivacyPolicyState(true);
        // Only loginCodeType is polled; KX_LOGIN is read after it and expected to have arrived
        // with the same parameters.
        waitFor(() -> "sms".equals(GStandardManager.INSTANCE.getOnlineConfigByKey("loginCodeType")));
        assertEquals("sms", GStandardManager.INSTANCE.getOnlineConfigByKey("loginCodeType"));
        assertEquals("N", GStandardManager.INSTANCE.getOnlineConfigByKey("KX_LOGIN"));
    }

    @Test
    public void noticeShownOnceAndNewerVersionOffered() throws Exception {
        // as MainStandardActivity.initNotice does it; popup 0 shows a notice once per inforId
        NoticeManager.INSTANCE.setUrl(GStandardConstantValue.EnvironmUrl.getSmgSimpleBaseUrl()
                + GStandardConstantValue.EnvironmUrl.getSmgContextUrl() + GStandardConstantValue.EnvironmUrl.getMethodUrlNotice());
        List<String> shown = new ArrayList<>();
        // The listener records the inforId of each notice shown; false is the last argument of
        // start.
        NoticeManager.INSTANCE.start(BaseApplication.app, GStandardConstantValue.ConfigPlatform.getSmgAppId(), bean -> shown.add(bean.getInforId()), false);
        waitFor(() -> !shown.isEmpty());
        // A second start for the same app id must not show the same notice again.
        NoticeManager.INSTANCE.start(BaseApplication.app, GStandardConstantValue.ConfigPlatform.getSmgAppId(), bean -> shown.add(bean.getInforId()), false);
        // There is no event to wait for when nothing is shown, so half a second gives the second
        // request time to answer before counting.
        Thread.sleep(500);
        waitFor(() -> true);
        // Exactly one id means the notice was shown once across both starts.
        assertEquals(List.of("N20240601"), shown);

        // An array is used because the lambda cannot assign local variables; slot 0 holds
        // "update/force", slot 1 the version, slot 2 the download URL.
        String[] offer = new String[3];
        // setICheckUpdateListener returns the manager, which lets checkUpdate be chained onto it.
        GStandardUpdateManager.INSTANCE.setICheckUpdateListener((update, force, version, url, des) -> {
            offer[0] = update + "/" + force;
            offer[1] = version;
            offer[2] = url;
        }).checkUpdate();
        waitFor(() -> offer[0] != null);
        // "true/false" means an update is offered but not forced.
        assertEquals("true/false", offer[0]);
        assertEquals("3.11.0", offer[1]);
        // The download link is built on this server's base URL, so it changes with the port of
        // each run.
        assertEquals(server.getBaseUrl() + "/downloads/HB_ZHYT_3.11.0.apk", offer[2]);
    }
}
