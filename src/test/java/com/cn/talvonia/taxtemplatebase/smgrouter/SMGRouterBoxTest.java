package com.cn.talvonia.taxtemplatebase.smgrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SMGRouterBoxTest {

    @Route(path = "/ttbrouter/page")
    public static class Page extends Activity {
    }

    @Route(path = "/ttbrouter/service")
    public static class Service implements IProvider {
        public void init(Context context) { }
    }

    @Test
    public void eachRouterTypeReachesItsTarget() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        SMGRouterBox box = SMGRouterBox.Companion.getInstance();
        SMGRouterBox.Companion c = SMGRouterBox.Companion;

        // scan and push paths are joined to their own scheme; local and dynamic take full links
        assertEquals(true, box.onAction(activity, c.getSMGScanRouter(), "/ttbrouter/page?from=scan", -1));
        assertEquals("scan", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        box.onAction(activity, c.getSMGPushRouter(), "/ttbrouter/page?from=push", -1);
        assertEquals("push", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        box.onAction(activity, c.getSMGDynamicRouter(), "smgactivity://app/ttbrouter/page?from=dynamic", -1);
        assertEquals("dynamic", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        assertEquals(true, box.onAction(activity, c.getSMGLocalRouter(), "smgactivity://app/ttbrouter/page?from=local", 4));
        ShadowActivity.IntentForResult local = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, local.requestCode);
        assertEquals(Page.class.getName(), local.intent.getComponent().getClassName());
        assertEquals("local", local.intent.getStringExtra("from"));

        // JS and any other type hand back the routed service
        Object service = box.onAction(activity, c.getSMGJSRouter(), "/ttbrouter/service", -1);
        assertTrue(service instanceof Service);
        assertSame(service, box.onAction(activity, c.getSMGServiceRouter(), "/ttbrouter/service", -1));
        assertSame(service, SMGPathRouterBox.Companion.getInstance().getService("/ttbrouter/service"));
    }
}
