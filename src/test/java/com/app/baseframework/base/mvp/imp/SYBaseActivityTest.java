/*
 * Checks SYBaseActivity's annotation-driven setup and its openActivity helper. HostActivity names
 * its layout with ActivityFinder and its fields with ViewFinder, so creating it must set that
 * layout and fill those fields. The second test checks that an AcSwitchBean's target class, bundle
 * and request code become the started intent.
 */
package com.app.baseframework.base.mvp.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.R;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SYBaseActivityTest {

    /**
     * The annotated layout is the one the activity is expected to show after creation.
     */
    @ActivityFinder(R.layout.notify_progressbar)
    public static class HostActivity extends SYBaseActivity implements View.OnClickListener {
        @ViewFinder(R.id.textView1)
        TextView title;
        /**
         * With value2 set to true, the field's view also gets the activity as its click listener,
         * which the first test verifies.
         */
        @ViewFinder(value = R.id.iv_notify_icon, value2 = true)
        ImageView icon;
        /**
         * Records the view last passed to onClick.
         */
        View clicked;

        /**
         * Empty overrides, present only so the test subclass can be built.
         */
        @Override
        public void handleMsg(Message msg) {
        }

        @Override
        public void openWebActivity(String url) {
        }

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    /**
     * Target for openActivity; it is never actually run.
     */
    public static class TargetActivity extends Activity {
    }

    @Test
    public void activityFinderSetsLayoutAndViewFinderFillsFields() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        // The field holds the very view in the content, not a new one.
        assertSame(activity.findViewById(R.id.textView1), activity.title);
        activity.icon.performClick();
        assertSame(activity.icon, activity.clicked);
    }

    @Test
    public void openActivityStartsTargetWithBundleAndRequestCode() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://localhost/page");

        // The bundle's entries end up as intent extras, and the request code makes it a
        // started-for-result activity.
        activity.openActivity(AcSwitchBean.obtain().addActivity(TargetActivity.class)
                .addBundle(bundle).addRequestCode(7));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TargetActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("http://localhost/page", started.intent.getStringExtra("url"));
        assertEquals(7, started.requestCode);
    }
}
