/*
 * Sends paths through SMGRouterBox.onAction with each router type taken from its Companion and
 * checks what arrives. Activity types start ScanCaptureActivity with the query's from value as a
 * string extra; service types return the provider registered at the path. The last argument is a
 * request code: -1 gives a plain start here, 4 a start for result.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.XtqmLoginProviderImpl;
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox;
import com.talvonia.bundle.scan.ScanCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SMGRouterBoxTest {

    @Test
    public void eachRouterTypeReachesItsTarget() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        SMGRouterBox box = SMGRouterBox.Companion.getInstance();
        SMGRouterBox.Companion c = SMGRouterBox.Companion;

        // scan and push paths are joined to their own scheme; local and dynamic take full links
        assertEquals(true, box.onAction(activity, c.getSMGScanRouter(), "/scan/capture?from=scan", -1));
        assertEquals("scan", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        box.onAction(activity, c.getSMGPushRouter(), "/scan/capture?from=push", -1);
        assertEquals("push", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        box.onAction(activity, c.getSMGDynamicRouter(), "smgactivity://app/scan/capture?from=dynamic", -1);
        assertEquals("dynamic", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        assertEquals(true, box.onAction(activity, c.getSMGLocalRouter(), "smgactivity://app/scan/capture?from=local", 4));
        // Only the local call passes a request code, and it reaches the start for result
        // unchanged.
        ShadowActivity.IntentForResult local = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, local.requestCode);
        assertEquals(ScanCaptureActivity.class.getName(), local.intent.getComponent().getClassName());
        assertEquals("local", local.intent.getStringExtra("from"));

        // JS and any other type hand back the routed service
        Object service = box.onAction(activity, c.getSMGJSRouter(), "/app/xtqmLoginProvider", -1);
        // The JS type returns an object, the provider for that path, instead of a boolean.
        assertTrue(service instanceof XtqmLoginProviderImpl);
        // assertSame shows the JS route, the service route and SMGPathRouterBox hand out one
        // shared instance, not a new provider per call.
        assertSame(service, box.onAction(activity, c.getSMGServiceRouter(), "/app/xtqmLoginProvider", -1));
        assertSame(service, SMGPathRouterBox.Companion.getInstance().getService("/app/xtqmLoginProvider"));
    }
}
