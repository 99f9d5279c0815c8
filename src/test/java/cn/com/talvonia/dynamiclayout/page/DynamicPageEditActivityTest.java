/*
 * Robolectric tests that drive the home-grid editor screen end to end. A layout list is parsed
 * from JSON and installed through DynamicUtil, and an account's saved choice is seeded in
 * NineGridDataPreferences. The editor is then opened, tapped and dragged through its two
 * RecyclerViews. Every helper that reads views first idles the main looper, so adapter updates
 * posted by an earlier tap have run. A limit listener on the DynamicEvent singleton records the
 * reported min and max counts into fields, and tearDown clears that listener and logs out so
 * singleton state does not carry into the next test.
 */
package cn.com.talvonia.dynamiclayout.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.R;
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.page.adapter.NineDragAdapter;
import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.common.init.GStandardManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicPageEditActivityTest {

    /**
     * Last limits handed to the listener; both stay 0 until the editor reports a limit.
     */
    private int minHit, maxHit;

    @After
    public void tearDown() {
        // DynamicEvent and UserManager are process-wide singletons, so a listener or login left
        // here would still be active in a later test in the same JVM.
        DynamicEvent.getInstance().setDynamicEditNumLimitListener(null);
        UserManager.getInstance().setLogout();
    }

    /**
     * Builds one item object; extraInfo is a JSON string holding an empty object. For example,
     * item("a1", 1) gives itemID a1, itemName na1 and order 1.
     */
    private static String item(String id, int order) {
        return "{\"itemID\":\"" + id + "\",\"itemName\":\"n" + id + "\",\"order\":" + order + ",\"extraInfo\":\"{}\"}";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling first lets a just-changed adapter bind its holders; findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, which would surface here as a
     * NullPointerException.
     */
    private static View cell(AppCompatActivity activity, int listId, int position) {
        idle();
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each cell's add/delete section is the control the editor uses to move an item into or out of
     * the chosen set.
     */
    private static void tapAddDelete(AppCompatActivity activity, int listId, int position) {
        cell(activity, listId, position).findViewById(R.id.add_delete_section_layout).performClick();
    }

    /**
     * Reads the drag grid's adapter data rather than its views, so the order is the editor's model
     * after adds, removes and moves.
     */
    private static List<String> dragIds(AppCompatActivity activity) {
        List<String> ids = new ArrayList<>();
        for (DynamicLayoutContentBean bean : ((NineDragAdapter) ((RecyclerView) activity.findViewById(R.id.rvDrag)).getAdapter()).getData()) {
            ids.add(bean.getItemID());
        }
        return ids;
    }

    /**
     * Down time and event time are both now, with meta state 0; x and y are in the coordinates of
     * the view the event is dispatched to.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * setup() runs create through resume; the tvEdit click afterwards puts the screen into edit
     * mode, which every later tap relies on.
     */
    private static DynamicPageEditActivity open(Intent intent) {
        DynamicPageEditActivity activity = Robolectric.buildActivity(DynamicPageEditActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.tvEdit).performClick();
        return activity;
    }

    @Test
    public void myAppsAreEditedWithinLimitsAndKeptPerAccount() {
        // Order Integer.MAX_VALUE sorts the "more" entry after every real item; its path carries
        // the home data id.
        String more = "{\"itemID\":\"" + DynamicConstantValue.INSTANCE.getMoreItemId() + "\",\"itemName\":\"添加常用\",\"dataID\":\"home\",\"order\":"
                + Integer.MAX_VALUE + ",\"path\":\"" + DynamicConstantValue.INSTANCE.getMoreItemPath() + "?DYNAMIC_KEY_DATAID=home\"}";
        // Home is editable with 4 per row and at most 1 row; dataIDs name the two source groups,
        // tax and query, that the editor lists.
        List<DynamicLayoutBean> layout = JsonUtil.getClazzByGson("[{\"dataID\":\"home\",\"layoutType\":0,\"edit\":\"1\","
                + "\"numberInRow\":\"4\",\"maxRow\":\"1\",\"dataIDs\":[\"tax\",\"query\"],\"items\":[" + item("a1", 1) + ","
                + item("a2", 2) + "," + more + "]},{\"dataID\":\"tax\",\"title\":\"办税\",\"navBarName\":\"办税\",\"items\":["
                + item("a1", 1) + "," + item("a2", 2) + "," + item("a3", 3) + "]},{\"dataID\":\"query\",\"title\":\"查询\","
                + "\"navBarName\":\"查询\",\"items\":[" + item("q1", 1) + "," + item("q2", 2) + "]}]", DynamicLayoutBean.class);
        DynamicUtil.setCurrentDynamicDataList(layout);
        DynamicLayoutBean home = layout.get(0);
        DynamicUtil.setDynamicLayoutBean(home);
        // Account u1 starts with the home items as parsed: a1, a2 and the "more" entry.
        NineGridDataPreferences.saveEditDataByAccountId("u1", home);
        // Both callbacks return true and only record the limit they are given.
        DynamicEvent.getInstance().setDynamicEditNumLimitListener(new DynamicEditNumLimitListener() {
            public boolean onEditMinNum(Context context, int minNum) {
                minHit = minNum;
                return true;
            }

            public boolean onEditMaxNum(Context context, int maxNum) {
                maxHit = maxNum;
                return true;
            }
        });

        // the "more" cell opens the editor for result 102
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // Index 2 of home's items is the "more" entry.
        DynamicUtil.onDynamicClickEvent(host, new View(host), home.getItems().get(2));
        assertEquals(102, shadowOf(host).getNextStartedActivityForResult().requestCode);
        // as the app clicks it, logged in: the mapping's route /dynamicmodule/more, with the grid's data id
        UserManager.getInstance().setLogin(new GsMainTestSupport.Account("02"));
        // Registering the router and the mapping interceptor before dynamicClick sends the click
        // down the routed path; the intent it starts is reused below to open the editor twice.
        SMGRouterBox.Companion.getInstance().register(false, RuntimeEnvironment.getApplication());
        GStandardManager.INSTANCE.addDynamicMappingInterceptor();
        GStandardManager.INSTANCE.dynamicClick(host, home.getItems().get(2));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        DynamicPageEditActivity editor = open(started.intent);
        // The "more" entry is not shown in the drag grid, only the two real items.
        assertEquals(List.of("a1", "a2"), dragIds(editor));

        // add a3 (first group, no header), then q1 (after the "查询" header) is past 1 row x 4 - 1
        tapAddDelete(editor, R.id.section_recyclerView, 2);
        // With a1, a2 and a3 chosen, 1 x 4 - 1 = 3 is already reached, so this tap only fires
        // onEditMaxNum with 3 and q1 is not added.
        tapAddDelete(editor, R.id.section_recyclerView, 4);
        assertEquals(3, maxHit);
        assertEquals(List.of("a1", "a2", "a3"), dragIds(editor));
        // remove a1 from the drag grid; removing another would go below EditNumMin
        tapAddDelete(editor, R.id.rvDrag, 0);
        // Only a2 and a3 remain after the first removal; this second tap is refused and
        // onEditMinNum receives 2.
        tapAddDelete(editor, R.id.rvDrag, 0);
        assertEquals(2, minHit);
        assertEquals(List.of("a2", "a3"), dragIds(editor));

        // long-press a3 and drag it left over a2
        View a3 = cell(editor, R.id.rvDrag, 1);
        RecyclerView rvDrag = editor.findViewById(R.id.rvDrag);
        // getLeft and getTop are relative to rvDrag, so this is a3's centre in the coordinates the
        // touch events use.
        float x = a3.getLeft() + a3.getWidth() / 2f, y = a3.getTop() + a3.getHeight() / 2f;
        // The down event must come before the long press so the drag has an active pointer to
        // follow.
        touch(rvDrag, MotionEvent.ACTION_DOWN, x, y);
        a3.performLongClick();
        for (int i = 0; i < 2; i++) {
            // One cell width left of a3's centre is a2's centre; the extra 5 px moves the pointer
            // just past it.
            touch(rvDrag, MotionEvent.ACTION_MOVE, x - a3.getWidth() - 5, y);
        }
        touch(rvDrag, MotionEvent.ACTION_UP, x - a3.getWidth() - 5, y);
        assertEquals(List.of("a3", "a2"), dragIds(editor));

        // tvCompeted finishes with DYNAMIC_KEY_EDIT_FINISH and writes the new order for u1, as the
        // assertions below check.
        editor.findViewById(R.id.tvCompeted).performClick();
        assertEquals(DynamicPageEditActivity.DYNAMIC_KEY_EDIT_FINISH, shadowOf(editor).getResultCode());
        List<DynamicLayoutContentBean> saved = NineGridDataPreferences.getEditDataByAccountId("u1").getItems();
        assertEquals("a3", saved.get(0).getItemID());
        assertEquals("a2", saved.get(1).getItemID());

        // opened anew, the editor starts from the account's saved choice
        assertEquals(List.of("a3", "a2"), dragIds(open(started.intent)));
    }

    @Test
    public void savedChoiceKeepsTheMoreEntry() {
        // This "more" entry has no dataID and a plain path, which the saved copy must keep
        // unchanged.
        String more = "{\"itemID\":\"" + DynamicConstantValue.INSTANCE.getMoreItemId() + "\",\"itemName\":\"添加常用\",\"order\":"
                + Integer.MAX_VALUE + ",\"path\":\"more?DYNAMIC_KEY_DATAID=home\"}";
        List<DynamicLayoutBean> layout = JsonUtil.getClazzByGson("[{\"dataID\":\"home\",\"edit\":\"1\",\"numberInRow\":\"4\","
                + "\"maxRow\":\"2\",\"dataIDs\":[\"tax\"],\"items\":[" + item("a1", 1) + "," + more + "]},{\"dataID\":\"tax\","
                + "\"title\":\"办税\",\"items\":[" + item("a1", 1) + "," + item("a2", 2) + "]}]", DynamicLayoutBean.class);
        DynamicUtil.setCurrentDynamicDataList(layout);
        // Account u2 starts with a1 followed by the "more" entry.
        NineGridDataPreferences.saveEditDataByAccountId("u2", layout.get(0));

        // The intent is built directly with the home data id instead of coming through a grid
        // click.
        DynamicPageEditActivity editor = open(new Intent(RuntimeEnvironment.getApplication(), DynamicPageEditActivity.class)
                .putExtra(DynamicPageEditActivity.DYNAMIC_KEY_DATAID, "home"));
        // Completing without any edit still saves, so the saved list must equal the starting one.
        editor.findViewById(R.id.tvCompeted).performClick();
        List<DynamicLayoutContentBean> saved = NineGridDataPreferences.getEditDataByAccountId("u2").getItems();
        // Two items, a1 then the "more" entry: saving keeps the entry at the end together with its
        // path.
        assertEquals(2, saved.size());
        assertEquals(DynamicConstantValue.INSTANCE.getMoreItemId(), saved.get(1).getItemID());
        assertEquals("more?DYNAMIC_KEY_DATAID=home", saved.get(1).getPath());
    }
}
