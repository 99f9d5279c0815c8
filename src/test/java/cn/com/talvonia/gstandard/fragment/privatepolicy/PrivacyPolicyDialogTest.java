/*
 * Tests the privacy dialog that GStandardManager.showPrivatePolicy builds from a
 * PrivacyPolicyBean, whose text holds two highlighted titles, each with a URL. setUp starts the
 * local server, initialises the module against it, and installs the bean before any dialog is
 * shown. show opens the dialog on a given activity and finds it by its class's simple name used as
 * the fragment tag. Agreeing must run the callback, store consent under "key_privacy_policy" and
 * fetch the online configs. Refusing must exit the process, which the test catches with ExitTrap
 * installed as the security manager.
 */
package cn.com.talvonia.gstandard.fragment.privatepolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.PrivacyPolicyBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.PreferencesUtil;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrivacyPolicyDialogTest {

    private MockWebServer server;
    /**
     * Set by the callback passed to showPrivatePolicy, and it stays false unless the user agrees.
     */
    private boolean agreed;

    @Before
    public void setUp() throws Exception {
        server = GsMainTestSupport.startServer();
        GsMainTestSupport.init(server);
        // Each highlight string set below appears once in this text, and the test expects one link
        // for each.
        PrivacyPolicyBean bean = new PrivacyPolicyBean("请阅读《隐私政策》和《用户协议》后使用。");
        bean.setPrivacyPolicyHighLightStr("《隐私政策》");
        bean.setUserAgreementHighLightStr("《用户协议》");
        bean.setPrivacyPolicyHighLightUrl("http://localhost/p");
        bean.setUserAgreementHighLightUrl("http://localhost/u");
        GStandardManager.setPrivatePolicyConfig(bean);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the security manager even when disagreeExitsTheApp failed before its own reset,
        // so no later test runs under ExitTrap.
        System.setSecurityManager(null);
        server.shutdown();
    }

    private PrivacyPolicyDialog show(FragmentActivity activity) {
        GStandardManager.showPrivatePolicy(activity, () -> agreed = true);
        // Runs the queued fragment transaction, so the dialog is added and can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PrivacyPolicyDialog.class.getSimpleName());
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void agreeCallsBackPersistsAndFetchesOnlineParams() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PrivacyPolicyDialog dialog = show(activity);
        TextView content = dialog.requireView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // One ClickableSpan is expected for each highlight string.
        assertEquals(2, links.length);
        links[0].onClick(content); // the policy page, the link from the bean
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost/p", web.getStringExtra("url"));
        // The title extra drops the book-title marks, so "《隐私政策》" becomes "隐私政策".
        assertEquals("隐私政策", web.getStringExtra("title"));

        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        // The fetch runs in the background after agreement, so the test waits for the configs
        // before checking them.
        GsMainTestSupport.waitFor(() -> GStandardManager.INSTANCE.getOnlineConfigs() != null);

        assertTrue(agreed);
        assertTrue(PreferencesUtil.getBoolean("key_privacy_policy"));
        // "Privacy_Policy" is one of the parameters served by the local server and stored by the
        // fetch.
        assertEquals("http://localhost/privacy", GStandardManager.INSTANCE.getOnlineConfigByKey("Privacy_Policy"));
        // Dismissal may still be in progress, so either removing or already detached counts as
        // closed.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void disagreeExitsTheApp() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PrivacyPolicyDialog dialog = show(activity);
        GsMainTestSupport.ExitTrap exit = new GsMainTestSupport.ExitTrap();
        // Installed only around the click, so only this exit is trapped. ExitTrap then holds the
        // status passed to the exit call.
        System.setSecurityManager(exit);
        dialog.requireView().findViewById(R.id.btn_cancel).performClick();
        System.setSecurityManager(null);

        // Status 0 is a normal exit, not an error code.
        assertEquals(Integer.valueOf(0), exit.status);
        assertFalse(agreed);
        assertFalse(PreferencesUtil.getBoolean("key_privacy_policy"));
    }
}
