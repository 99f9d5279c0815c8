/*
 * Drives the app's registered dynamic-layout click path in a Robolectric run: each layout item
 * goes to DynamicBeforeClickManager with a bare host activity, and the activity the shadow
 * application records as started is checked, sometimes by building that screen and reading its
 * views. The single test changes the sign-in state step by step through UserManager and
 * HbTestSupport, so its sections depend on their order. The logged-out mappings come first, then
 * the login and user rules, then the video item after a fresh logout.
 */
package com.cn.talvonia.hebei.common.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.init.GStandardManager;

import com.cn.talvonia.hebei.HbTestSupport;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.dynamic.imps.DynamicMenuActivity;
import com.cn.talvonia.hebei.activity.publicmodular.imps.PublicModularActivity;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.hebei.activity.system.selectcompany.imps.SelectCompanyActivity;
import com.cn.talvonia.hebei.common.base.TemplateApplication;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicBeforeClickManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The hebei dynamic mappings and click rules, as TemplateApplication registers them, on a click of a layout item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class HbDynamicRulesTest {

    /**
     * Set at the start of the test and then used by both click helpers and by the grid click as
     * the context that starts screens.
     */
    private Activity host;

    /**
     * Builds an item from a path and its extra-info JSON (null for none) and runs it through the
     * item helper below.
     */
    private Intent click(String path, String extraInfo) {
        DynamicLayoutContentBean item = new DynamicLayoutContentBean();
        item.setItemName("条目");
        item.setPath(path);
        item.setExtraInfo(extraInfo);
        return click(item);
    }

    /**
     * Returns the first activity started by the before-click rules for the item, or null when the
     * click starts nothing, as for a refused click. Any further recorded starts are discarded, so
     * the next call reads only its own start.
     */
    private Intent click(DynamicLayoutContentBean item) {
        DynamicBeforeClickManager.getInstance().onAction(host, item, false);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the app registers its rules at each start, so earlier starts in this JVM may repeat the screen
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return open;
    }

    @Test
    public void mappingsAndRulesOpenTheirScreens() {
        // With this on, a start that resolves to no declared activity fails instead of being
        // recorded, so every asserted screen must really exist.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Begins logged out, because the LOGIN_NEED step below expects the login screen for this
        // state.
        UserManager.getInstance().setLogout();
        host = Robolectric.setupActivity(Activity.class);
        // the app's default layout, as the main screen seeds it
        DynamicUtil.initDynamicLocalData(host, "hebei_default_dynamic.json");

        // the seven public-module mappings open one page each, showing the layout of their data id
        String[][] pages = {{"MoreMenus", "more"}, {"OrderTax", "order"}, {"WysbMenus", "wysb"}, {"WydjMenus", "wydj"},
                {"WyypMenus", "wyyp"}, {"YhrdMenus", "yhrd"}, {"SscjMenus", "sscj"}};
        // Each pair is a path and its expected data id. For example, {"OrderTax","order"} must
        // start PublicModularActivity with PM_DATAID "order", and the built page must have at
        // least one child in its module container.
        for (String[] page : pages) {
            Intent open = click(page[0], null);
            assertEquals(PublicModularActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(page[1], open.getStringExtra("PM_DATAID"));
            PublicModularActivity screen = Robolectric.buildActivity(PublicModularActivity.class, open).setup().get();
            assertEquals("河北税务", ((TextView) screen.findViewById(R.id.tv_center_title)).getText().toString());
            assertTrue(page[1], ((ViewGroup) screen.findViewById(R.id.ll_public_modular)).getChildCount() > 0);
        }

        // ChangeRole carries no extra info and leads straight to company selection.
        assertEquals(SelectCompanyActivity.class.getName(), click("ChangeRole", null).getComponent().getClassName());

        // 服务 → 办税指南, clicked as the grid does: only the submenu opens, with the item's second-page entries and name
        GStandardManager.INSTANCE.dynamicClick(host, DynamicUtil.getDynamicLayoutByDataId("service_learn").getItems().get(0));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A second read returning null proves that the grid click started exactly one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(DynamicMenuActivity.class.getName(), open.getComponent().getClassName());
        DynamicMenuActivity screen = Robolectric.buildActivity(DynamicMenuActivity.class, open).setup().get();
        assertEquals("办税指南", ((TextView) screen.findViewById(R.id.tv_center_title)).getText().toString());
        // The submenu entry may sit at any depth, so the whole view tree is searched for the exact
        // text.
        assertTrue(shows(screen.findViewById(R.id.div_home_tax_modular), "新办纳税人指南"));

        // LOGIN_NEED: logged out → login screen and the click stops there; logged in → the mapping runs
        assertEquals(LoginNewActivity.class.getName(), click("MoreMenus", "{\"LOGIN_NEED\":\"Y\"}").getComponent().getClassName());
        // From here on a user is signed in. The USER_NEED check below treats this user as one that
        // gets the refusal tip.
        HbTestSupport.login();
        assertEquals(PublicModularActivity.class.getName(), click("MoreMenus", "{\"LOGIN_NEED\":\"Y\"}").getComponent().getClassName());

        // USER_NEED: with a company identity the click is refused with a tip
        assertEquals(PublicModularActivity.class.getName(), click("OrderTax", "{\"USER_NEED\":\"N\"}").getComponent().getClassName());
        // Calls onAction directly instead of click, so the null check that follows proves the
        // refused click started nothing at all.
        DynamicBeforeClickManager.getInstance().onAction(host, item("OrderTax", "{\"USER_NEED\":\"Y\"}"), false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("请选择个人办税后使用该功能", ShadowToast.getTextOfLatestToast());

        // 视频课堂 (its mapping reads the current company): logged out → login; a person without a company → a tip
        UserManager.getInstance().setLogout();
        // The second item of the service_learn layout is the one this test treats as the video
        // class.
        DynamicLayoutContentBean video = DynamicUtil.getDynamicLayoutByDataId("service_learn").getItems().get(1);
        assertEquals(LoginNewActivity.class.getName(), click(video).getComponent().getClassName());
        // A user built with "02" and a token, with no current company set, gets no screen and the
        // company tip.
        UserCommonBean person = new UserCommonBean("02");
        person.token = "tgc-2";
        UserManager.getInstance().setLogin(person);
        assertNull(click(video));
        assertEquals("请选择企业后使用该功能", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the same item as the first click helper but without a name, for the direct onAction
     * call.
     */
    private static DynamicLayoutContentBean item(String path, String extraInfo) {
        DynamicLayoutContentBean item = new DynamicLayoutContentBean();
        item.setPath(path);
        item.setExtraInfo(extraInfo);
        return item;
    }

    /**
     * Depth-first search that returns true if the view or any descendant is a TextView whose text
     * equals the given text exactly. Any other leaf view gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
