/*
 * A Robolectric test that drives BannerUtil on the main looper. With nothing stored for the banner
 * id, a progress view shows, and a pushed layout JSON then replaces it with a BannerView. It
 * checks one dot per page and that paging waits exactly the 2000 ms imageShowTime. It also checks
 * that pages follow the order field rather than list position, and that a tap opens the web page
 * for an http link until a BannerEvent click listener takes over.
 */
package cn.com.talvonia.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.view.customview.CustomProgressView;
import com.app.baseframework.web.WebNewActivity;

import io.reactivex.Observable;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BannerUtilTest {

    private BannerLayoutContentBean clicked;

    @Test
    public void requestedBannerShowsPagesWithDotsAdvancesAndTapsReachTheirTarget() {
        // Makes activity starts fail for activities missing from the manifest, so the
        // WebNewActivity launch is checked against a declared activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerUtil.setBannerView(activity, "home", container);
        assertTrue(container.getChildAt(0) instanceof CustomProgressView); // nothing stored yet

        BannerUtil.checkViewUpdate(activity, Observable.just("{\"tag\":\"t\",\"timestamp\":\"1\",\"dataList\":"
                + "[{\"bannerID\":\"home\",\"imageShowTime\":2000,\"bannerData\":["
                + "{\"imageURL\":\"http://localhost/b.png\",\"imageLinkURL\":\"mine/info\",\"order\":2},"
                + "{\"imageURL\":\"http://localhost/a.png\",\"imageLinkURL\":\"http://localhost/web/a\",\"order\":1}]}]}"));
        // Runs the posted work so the banner replaces the progress view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        BannerView banner = (BannerView) container.getChildAt(0);
        ViewPager pager = banner.findViewById(R.id.vp_banner_ad);
        assertEquals(2, ((LinearLayout) banner.findViewById(R.id.linear_banner_point)).getChildCount());
        int page = pager.getCurrentItem();
        // 1999 ms is one short of imageShowTime, so the page must not move yet; the next 1 ms
        // triggers the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(page, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(page + 1, pager.getCurrentItem());

        // Position 0 holds the order-1 item, whose link is a web address, even though it is listed
        // second in bannerData.
        View first = pager.findViewById(0); // page of the first item by order
        first.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/web/a", web.getStringExtra("url"));
        // The listener records the bean and returns true, so it takes the tap. It is cleared
        // afterwards because BannerEvent is shared through getInstance.
        BannerEvent.getInstance().setBannerClickListener((v, bean) -> (clicked = bean) != null);
        pager.findViewById(1).performClick();
        assertEquals("mine/info", clicked.getImageLinkURL());
        BannerEvent.getInstance().setBannerClickListener(null);
    }
}
