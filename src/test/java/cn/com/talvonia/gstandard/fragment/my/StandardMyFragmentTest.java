/*
 * Checks the "my" tab of MainStandardActivity, first logged out and then logged in. openMy clicks
 * the fourth toggle-bar item and returns the view of the StandardMyFragment it creates. Logged
 * out, the card shows the default name and opens the login screen. After privacy consent fetches
 * the online parameters and an account logs in, a LogInOutEvent refreshes the card, which then
 * opens a web page for the user's info. Login state is held app-wide by UserManager, so tearDown
 * logs out.
 */
package cn.com.talvonia.gstandard.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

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
public class StandardMyFragmentTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().setLogout();
        server.shutdown();
    }

    private static View openMy(MainStandardActivity main) {
        ((ViewGroup) main.findViewById(R.id.linear_toggle_bar)).getChildAt(3).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StandardMyFragment) return f.requireView();
        }
        // Fails the test if no StandardMyFragment exists after the click.
        throw new AssertionError("no my tab");
    }

    /**
     * Reads the text of the TextView with the given id under root.
     */
    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }

    @Test
    public void userCardOpensLoginOrUserInfoAndTheListIsShown() throws Exception {
        server = GsMainTestSupport.startServer();
        GsMainTestSupport.init(server);
        MainStandardActivity main = Robolectric.setupActivity(GsMainTestSupport.TestMain.class);
        View my = openMy(main);

        assertEquals("河北电子税务局", text(my, R.id.tv_me_name));
        assertEquals("未登录", text(my, R.id.tv_me_loginstatus));
        // The menu list is the single child of a DynamicView inside gv_me. Its rows are fetched
        // from the adapter, so no layout pass is needed.
        ListView list = (ListView) ((DynamicView) ((ViewGroup) my.findViewById(R.id.gv_me)).getChildAt(0)).getChildAt(0);
        assertEquals("我的办税", text(list.getAdapter().getView(0, null, list), R.id.icon_name_text));
        assertEquals("设置", text(list.getAdapter().getView(1, null, list), R.id.icon_name_text));
        my.findViewById(R.id.me_card).performClick();
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // consent fetched the online params; a person logs in: the card opens the user-info page
        GStandardManager.setPrivacyPolicyState(true);
        // Consent starts the online-config fetch asynchronously, and the test waits until the
        // configs are present before logging in.
        GsMainTestSupport.waitFor(() -> GStandardManager.INSTANCE.getOnlineConfigs() != null);
        UserManager.getInstance().setLogin(new GsMainTestSupport.Account("02"));
        EventBus.getDefault().post(new LogInOutEvent(true));
        // 400 ms of looper time lets the event be delivered and the card be redrawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("张三(个人)", text(my, R.id.tv_me_name));
        assertEquals("已登录", text(my, R.id.tv_me_loginstatus));
        // The arrow beside the card becomes visible once a user is logged in.
        assertEquals(View.VISIBLE, my.findViewById(R.id.iv_myinfo_more).getVisibility());
        my.findViewById(R.id.me_card).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // Only the start of the URL is checked, so any added query parameters do not break the
        // test.
        assertTrue(web.getStringExtra("url").startsWith("http://localhost/user"));
    }
}
