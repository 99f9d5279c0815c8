/*
 * Checks the tax and service tabs of MainStandardActivity. Each tab shows its title and a
 * TabLayout built from the dynamic layout, and a CheckTabEvent selects a section by its key.
 * Clicking toggle-bar items 1 and 2 makes both fragments create their views. The helper tab finds
 * a fragment by class in the fragment manager, and tabs digs the TabLayout out of its dynamic
 * container. Each event is followed by idling the main looper, so the switch is applied before it
 * is read.
 */
package cn.com.talvonia.gstandard.fragment.magicdynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;

import com.app.baseframework.base.BaseApplication;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StandardMagicDynamicTaxFragmentTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the root view of the first fragment of the given class. If that tab was never
     * created, it fails with the class's simple name.
     */
    private static View tab(MainStandardActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static TabLayout tabs(View page) {
        // The TabLayout lives inside the first child that the dynamic layout placed in
        // container_dynamic.
        return ((ViewGroup) page.findViewById(R.id.container_dynamic)).getChildAt(0).findViewById(R.id.tab_layout);
    }

    @Test
    public void taxAndServiceTabsShowTabbedLayoutsAndJumpToTheTarget() throws Exception {
        server = GsMainTestSupport.startServer();
        GsMainTestSupport.init(server);
        MainStandardActivity main = Robolectric.setupActivity(GsMainTestSupport.TestMain.class);
        {
            ViewGroup bar = main.findViewById(R.id.linear_toggle_bar);
            // Bar items 1 and 2 open the tax and service tabs, and clicking both creates both
            // fragments so both can be inspected.
            bar.getChildAt(1).performClick();
            bar.getChildAt(2).performClick();
        }
        // Lets the pending fragment transactions finish before their views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View tax = tab(main, StandardMagicDynamicTaxFragment.class);
        assertEquals("办税", ((TextView) tax.findViewById(R.id.tv_title)).getText());
        assertEquals("申报", tabs(tax).getTabAt(0).getText());
        assertEquals("发票", tabs(tax).getTabAt(1).getText());
        View service = tab(main, StandardMagicDynamicServiceFragment.class);
        assertEquals("服务", ((TextView) service.findViewById(R.id.tv_title)).getText());
        assertEquals(2, tabs(service).getTabCount());

        // a func-location menu entry: the service tab comes up and its "地图" section is selected
        EventBus.getDefault().post(new CheckTabEvent("SERVICE", "service_map"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, tabs(service).getSelectedTabPosition());
        // A second event moves the selection back to position 0, which shows that the section is
        // chosen by key and not only by switching tabs.
        EventBus.getDefault().post(new CheckTabEvent("SERVICE", "service_query"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, tabs(service).getSelectedTabPosition());
    }
}
