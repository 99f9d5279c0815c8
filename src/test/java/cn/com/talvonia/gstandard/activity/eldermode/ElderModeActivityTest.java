/*
 * Checks the two elder-mode screens. Beans for a two-per-row grid module and a list module are
 * stored through DynamicUtil, then each activity is started, its grid container is measured, laid
 * out and searched for the item name, and its close control is clicked. texts flattens a view tree
 * into one string, which serves both as the search target and as the failure message.
 */
package cn.com.talvonia.gstandard.activity.eldermode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.gstandard.R;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ElderModeActivityTest {

    @Test
    public void bigGridAndListShowTheirModulesAndClose() {
        List<DynamicLayoutBean> layout = JsonUtil.getClazzByGson("[{\"dataID\":\"Elder_Mode\",\"layoutType\":0,\"numberInRow\":\"2\","
                + "\"items\":[{\"itemID\":\"e1\",\"itemName\":\"社保缴费\",\"order\":1,\"extraInfo\":\"{}\"}]},"
                + "{\"dataID\":\"Elder_Mode_More\",\"layoutType\":1,\"items\":[{\"itemID\":\"e2\",\"itemName\":\"个税查询\","
                + "\"order\":1,\"extraInfo\":\"{}\"}]}]", DynamicLayoutBean.class);
        // Both modules are stored before either activity is started.
        for (DynamicLayoutBean module : layout) {
            DynamicUtil.setDynamicLayoutBean(module);
        }

        assertShows(Robolectric.setupActivity(ElderModeActivity.class), "社保缴费", R.id.tv_close_elder_mode);
        assertShows(Robolectric.setupActivity(ElderModeMoreActivity.class), "个税查询", R.id.linear_left_container);
    }

    private static void assertShows(Activity activity, String item, int closeId) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = activity.findViewById(R.id.fl_grid_container);
        // Robolectric does not lay views out by itself; measuring at exactly 720 wide and at most
        // 1280 high, then laying out, gives child lists a size so they create their item views
        // before texts reads them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, 1280);
        // The whole dump is the failure message, so a miss shows every text that was present.
        assertTrue(texts(grid), texts(grid).contains(item));
        activity.findViewById(closeId).performClick();
        // The close control must finish the activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * A TextView returns its own text; a group joins its children's results, each followed by '|',
     * so a group holding "a" and "b" gives "a|b|". Any other view gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return out.toString();
    }
}
