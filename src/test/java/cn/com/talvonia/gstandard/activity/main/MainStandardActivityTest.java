/*
 * Tests the standard main screen with four tabs against the shared local server. The server is
 * started, the library is initialised with it, and TestMain is started. The tab bar, a
 * CheckTabEvent and a TokenExpireEvent then each move the visible fragment or start a screen.
 * shown finds the fragment currently visible in the content frame. Back is pressed twice under
 * ExitTrap so the exit status can be checked without the JVM ending, and tearDown removes the trap
 * and shuts the server down.
 */
package cn.com.talvonia.gstandard.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;
import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.fragment.homefragment.imps.StandardHomeFragment;
import cn.com.talvonia.gstandard.fragment.magicdynamic.StandardMagicDynamicServiceFragment;
import cn.com.talvonia.gstandard.fragment.my.StandardMyFragment;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;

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
public class MainStandardActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        // Cleared here as well, so a test that fails before removing the trap does not leave it
        // installed for later tests.
        System.setSecurityManager(null);
        server.shutdown();
    }

    /**
     * All tabs share frame_container, so the visible tab is the fragment there that is not hidden;
     * returns null if every one is hidden.
     */
    private static Fragment shown(MainStandardActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_container && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void fourTabsSwitchByTapAndEventsAndBackTwiceExits() throws Exception {
        server = GsMainTestSupport.startServer();
        GsMainTestSupport.init(server);
        MainStandardActivity main = Robolectric.setupActivity(GsMainTestSupport.TestMain.class);
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout bar = main.findViewById(R.id.linear_toggle_bar);
        // Four tabs, the fourth named "我的" and opening StandardMyFragment.
        assertEquals(4, bar.getChildCount());
        assertEquals("我的", ((TextView) bar.getChildAt(3).findViewById(com.cn.talvonia.taxtemplatebase.R.id.tv_toggle_name)).getText());
        assertTrue(shown(main) instanceof StandardHomeFragment);
        bar.getChildAt(3).performClick();
        assertTrue(shown(main) instanceof StandardMyFragment);

        // a menu item that maps to a service tab entry
        EventBus.getDefault().post(new CheckTabEvent("SERVICE", "service_map"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof StandardMagicDynamicServiceFragment);

        // an expired token brings up the configured login route
        EventBus.getDefault().post(new TokenExpireEvent("token expired", "tag"));
        shadowOf(Looper.getMainLooper()).idle();
        // The configured login route resolves to LoginNewActivity.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());

        GsMainTestSupport.ExitTrap exit = new GsMainTestSupport.ExitTrap();
        System.setSecurityManager(exit);
        // The first back press does not exit, so status stays null; the second reaches
        // System.exit(0), which the trap records.
        main.onBackPressed();
        assertNull(exit.status);
        main.onBackPressed();
        // The trap is removed before the assertions, so a failing assertion does not leave it in
        // place.
        System.setSecurityManager(null);
        assertEquals(Integer.valueOf(0), exit.status);
        assertTrue(main.isFinishing());
    }
}
