/*
 * Drives the environment-switch screen through its views under Robolectric, checking that taps and
 * dialogs reach ChangeEnvConfigManager and its callback. The kit is started through
 * OptimusprimeKit.showChangeEnv, and the started intent is then used to build the real host
 * activity. Helpers locate the fragment's root view after idling the main looper and find
 * RecyclerView rows by their exact text. The first test runs switch, add, delete and reset in that
 * order, each acting on the list the previous step left. The second test checks that a long press
 * opens only the row's menu.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.smgoptimusprime.OptimusprimeKit;
import cn.com.talvonia.smgoptimusprime.R;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback;
import cn.com.talvonia.smgoptimusprime.kit.core.KitHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeEnvMainFragmentTest {

    /**
     * Built in each test from the intent the kit started; top() reads its fragment.
     */
    private FragmentActivity activity;
    /**
     * One-slot array so the anonymous callback can store the bean it last received for the
     * assertions to inspect.
     */
    private final EnvConfigBean[] callbackItem = new EnvConfigBean[1];

    /**
     * Runs pending main-looper work first, so fragment transactions started by a click are
     * committed before the fragment in android.R.id.content is looked up.
     */
    private View top() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).requireView();
    }

    /** the row (or list item) of a RecyclerView whose text is the given one */
    private static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // A RecyclerView attaches no children until it is laid out, so it is measured and laid out
        // in a 1000 by 4000 area large enough to bind every row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            child.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                // findViewsWithText matches any text containing the query, ignoring case, so an
                // exact comparison keeps "release" from matching a row such as "release copy".
                if (text.contentEquals(((TextView) v).getText())) return child;
            }
        }
        // Fails the test with the missing text rather than returning null and causing a later
        // NullPointerException.
        throw new AssertionError("no row " + text);
    }

    /**
     * Confirms whichever AlertDialog was shown most recently, which is how the switch and reset
     * prompts are accepted.
     */
    private static void positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsSwitchesAddsEditsDeletesAndResetsEnvironments() {
        // Makes Robolectric reject starting an activity that the manifest does not declare, so the
        // kit's host activity has to be registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ChangeEnvConfigManagerTest.initConfig();
        ChangeEnvConfigManager m = ChangeEnvConfigManager.INSTANCE;
        // Both hooks return true and record their argument, so the test can check which bean a
        // switch or a reset reported.
        m.setChangeEnvCallback(new ChangeEnvCallback() {
            @Override
            public boolean onChangeEnv(EnvConfigBean item) {
                callbackItem[0] = item;
                return true;
            }

            @Override
            public boolean onResetEnv(EnvConfigBean item) {
                callbackItem[0] = item;
                return true;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        OptimusprimeKit.showChangeEnv(app);
        // showChangeEnv only queues a start intent; the activity is built and taken through its
        // lifecycle from that captured intent.
        activity = Robolectric.buildActivity(KitHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // switch: tap "release", confirm
        row(top().findViewById(R.id.change_env_list), "release").performClick();
        // Tapping a row only asks for confirmation; the switch happens after the positive button
        // is pressed.
        positive();
        assertEquals("release", m.getCurrentEnvType());
        // The callback receives the very bean the manager now holds as current, not a copy.
        assertSame(m.getCurrentEnvItem(), callbackItem[0]);

        // add: footer "add" -> template "release" -> detail screen, edit name and address, confirm
        top().findViewById(R.id.change_env_add).performClick();
        // The add dialog lists existing environments as templates; choosing "release" opens the
        // detail screen pre-filled from it.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.choose_list), "release").performClick();
        View detail = top();
        // A new environment's name defaults to the template's name with " copy" appended.
        assertEquals("release copy", ((EditText) detail.findViewById(R.id.env_type_name)).getText().toString());
        ((EditText) detail.findViewById(R.id.env_type_name)).setText("pre");
        ((EditText) row(detail.findViewById(R.id.change_env_detail_list), "BaseAddress")
                .findViewById(R.id.change_env_key_value_ev)).setText("http://localhost:7081");
        ((ViewGroup) detail.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // The saved environment is appended as the third entry. ConfigPlatformAddress was not
        // edited, so it keeps the release template's value.
        assertEquals(3, m.getAllEnv().size());
        assertEquals("http://localhost:7081", m.getAllEnv().get(2).getValue().get("BaseAddress"));
        assertEquals("http://localhost:9000", m.getAllEnv().get(2).getValue().get("ConfigPlatformAddress"));

        // delete: long press "pre" -> "删除"
        row(top().findViewById(R.id.change_env_list), "pre").performLongClick();
        // A long press opens a menu list, and its delete entry removes the environment.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.change_env_choose_list), "删除").performClick();
        assertFalse(m.hasAppEnv("pre"));

        // reset: back to the defaults and the app's environment
        top().findViewById(R.id.change_env_reset).performClick();
        // Reset also asks for confirmation first.
        positive();
        assertEquals(2, m.getAllEnv().size());
        assertEquals("debug", m.getCurrentEnvType());
        // The reset hook received the default "debug" bean with its original BaseAddress.
        assertEquals("http://localhost:8081", callbackItem[0].getValue().get("BaseAddress"));
    }

    @Test
    public void longPressOnARowOpensOnlyItsMenu() {
        ChangeEnvConfigManagerTest.initConfig();
        Application app = RuntimeEnvironment.getApplication();
        OptimusprimeKit.showChangeEnv(app);
        activity = Robolectric.buildActivity(KitHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // press "release" (not the current environment), hold past the long-press timeout, release
        View row = row(top().findViewById(R.id.change_env_list), "release");
        // Both events share this down time, as one gesture requires.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the looper clock past the long-press timeout, so the long-press callback queued
        // at ACTION_DOWN fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 500, TimeUnit.MILLISECONDS);
        // Lifting after a long press must not also count as a tap, which would ask to switch to
        // "release".
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // No AlertDialog means the switch confirmation never appeared.
        assertNull("the release also asked to switch", ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.change_env_choose_list));
    }
}
