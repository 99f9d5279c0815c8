/*
 * Tests the click path of dynamic layout items: DynamicBeforeClickManager.onAction is expected to
 * run the fitting click rules by priority, then the fitting URL mappings in the order added,
 * stopping at the first that returns true, and to open a web screen when nothing claims the item.
 * The ran list records each doAction that runs, so its contents show both order and where the
 * chain stopped.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.web.WebNewActivity;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicClickManagerTest {

    private final List<String> ran = new ArrayList<>();

    /** A click rule that fits items whose extraInfo has key = "Y" and claims the click when told to. */
    private IDynamicInterceptor rule(int priority, String key, boolean claim) {
        // fit reads the key from the JSON extraInfo through the base class's getKey; only the
        // value 'Y' matches.
        return new IDynamicInterceptor(priority) {
            public boolean fit(String extraInfo) { return "Y".equals(getKey(extraInfo, key)); }
            public boolean doAction(Context context, DynamicLayoutContentBean bean) { ran.add(key); return claim; }
        };
    }

    private IDynamicMappingInterceptor mapping(String name, String prefix, boolean claim) {
        return new IDynamicMappingInterceptor() {
            // Matches by URL prefix, and a null path never fits.
            public boolean fit(String url) { return url != null && url.startsWith(prefix); }
            public boolean doAction(Context context, DynamicLayoutContentBean bean) { ran.add(name); return claim; }
        };
    }

    private DynamicLayoutContentBean item(String path, String extraInfo) {
        DynamicLayoutContentBean bean = new DynamicLayoutContentBean();
        bean.setItemName("办税");
        bean.setPath(path);
        bean.setExtraInfo(extraInfo);
        return bean;
    }

    @Test
    public void rulesAndMappingsRunInOrderUntilOneClaimsTheItem() {
        // With checkActivities on, starting an activity the manifest does not declare throws, so
        // the WebNewActivity launch below also proves it resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Added out of order (30, 20, 40) so the result shows sorting by priority, lowest first,
        // rather than insertion order.
        DynamicClickManager.getInstance().addInterceptor(rule(30, "LOGIN", true));
        DynamicClickManager.getInstance().addInterceptor(rule(20, "TRACE", false));
        DynamicClickManager.getInstance().addInterceptor(rule(40, "LATE", true));
        DynamicMappingManager.getInstance().addInterceptor(mapping("look", "smg://", false));
        DynamicMappingManager.getInstance().addInterceptor(mapping("open", "smg://", true));
        DynamicMappingManager.getInstance().addInterceptor(mapping("never", "smg://", true));
        DynamicBeforeClickManager manager = DynamicBeforeClickManager.getInstance();

        // TRACE (20) runs and declines, LOGIN (30) claims, so LATE (40) and every mapping are
        // skipped.
        assertTrue(manager.onAction(activity, item("smg://a", "{\"LATE\":\"Y\",\"LOGIN\":\"Y\",\"TRACE\":\"Y\"}"), true));
        assertEquals(List.of("TRACE", "LOGIN"), ran);

        ran.clear();
        // Only TRACE fits and declines, so the mappings run until open claims, leaving never out.
        assertTrue(manager.onAction(activity, item("smg://a", "{\"TRACE\":\"Y\"}"), true));
        assertEquals(List.of("TRACE", "look", "open"), ran);

        // nothing claims a web address: it opens in the web page, unless opening is off
        assertFalse(manager.onAction(activity, item("https://example.com/tax", null), false));
        // Text that is not JSON fits no rule; with the last argument true the web address opens
        // WebNewActivity, the path as url and the item name as title.
        assertTrue(manager.onAction(activity, item("https://example.com/tax", "not json"), true));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/tax", web.getStringExtra("url"));
        assertEquals("办税", web.getStringExtra("title"));
    }
}
