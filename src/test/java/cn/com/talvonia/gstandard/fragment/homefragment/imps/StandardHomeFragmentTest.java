/*
 * Drives the home fragment of MainStandardActivity with a logged-in account and checks its banner,
 * grid badges, title bar, "more" popup and login button. GsMainTestSupport starts the
 * MockWebServer that serves the data and wires the module to it. The test waits until both the
 * advert banner and the grid's unread badge have appeared, because both load asynchronously.
 * gridItem and choose reach into the dynamic layout and the latest popup, so no real layout or
 * touch events are needed. Logging out clears UserManager and posts LogInOutEvent, which the
 * fragment reacts to.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.advertis.AdvertisView;
import com.talvonia.permission.PermissionActivity;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StandardHomeFragmentTest {

    /**
     * Assigned inside the test, so tearDown depends on the test having created it.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        // UserManager is app-wide, so logging out here stops a login from carrying over into later
        // tests.
        UserManager.getInstance().setLogout();
        server.shutdown();
    }

    /**
     * Asks the adapter for a fresh view at the given position instead of reading a laid-out child,
     * so the item can be checked before the grid is measured.
     */
    private static View gridItem(View home, int position) {
        // The GridView sits two levels down: gv_home holds a DynamicView, and the grid is that
        // view's first child.
        GridView grid = (GridView) ((DynamicView) ((ViewGroup) home.findViewById(R.id.gv_home)).getChildAt(0)).getChildAt(0);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Takes the popup the application showed most recently, so this must be called right after the
     * click that opens it.
     */
    private static void choose(int position) {
        Application app = RuntimeEnvironment.getApplication();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_popup);
        // Creates and binds a holder by hand, because the popup's RecyclerView is never laid out,
        // then clicks it. View type 0 is passed for every row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void bannerGridRedPointsTitleAndMorePopup() throws Exception {
        server = GsMainTestSupport.startServer();
        GsMainTestSupport.init(server);
        // Login happens before the activity is created, so the fragment starts in the logged-in
        // state.
        UserManager.getInstance().setLogin(new GsMainTestSupport.Account("02"));
        MainStandardActivity main = Robolectric.setupActivity(GsMainTestSupport.TestMain.class);
        // The home fragment is the first fragment the activity's fragment manager holds.
        View home = main.getSupportFragmentManager().getFragments().get(0).requireView();
        ViewGroup banner = home.findViewById(R.id.div_advertis_banner);
        GsMainTestSupport.waitFor(() -> banner.getChildAt(0) instanceof AdvertisView
                && gridItem(home, 1).findViewById(R.id.unread_count_text).getVisibility() == View.VISIBLE);

        assertEquals("河北电子税务局", ((TextView) home.findViewById(R.id.tv_title)).getText());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_title_logout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_title_login).getVisibility());
        assertEquals("我的待办", ((TextView) gridItem(home, 1).findViewById(R.id.icon_name_text)).getText());
        // Grid item 1, "我的待办", shows an unread count of 5 from the server, while item 0 shows no
        // badge.
        assertEquals("5", ((TextView) gridItem(home, 1).findViewById(R.id.unread_count_text)).getText());
        assertEquals(View.GONE, gridItem(home, 0).findViewById(R.id.unread_count_text).getVisibility());

        // "more": search goes to the search route, scan asks for the camera first
        home.findViewById(R.id.iv_title_more).performClick();
        // Row 0 of the popup is search, and its target is matched by any class name that contains
        // "Search".
        choose(0);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().contains("Search"));
        home.findViewById(R.id.iv_title_more).performClick();
        // Row 1 is scan.
        choose(1);
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // logged out: the login button comes back and opens the login route
        UserManager.getInstance().setLogout();
        EventBus.getDefault().post(new LogInOutEvent(false));
        // Advances the main looper by 300 ms, so the event delivery and the view update it causes
        // have run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_title_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_title_logout).getVisibility());
        home.findViewById(R.id.iv_title_login).performClick();
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
