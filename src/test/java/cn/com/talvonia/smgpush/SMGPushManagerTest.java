/*
 * Tests SMGPushManager against the Getui SDK as the Robolectric build runs it. Whatever the SDK
 * reports comes back through a callback as Android Message objects, which are collected in a list.
 * The SDK starts the manifest's intent service, and deliver() runs each such service by hand
 * before returning the collected payloads for one message kind. The test runs in order: default
 * registration failing, Getui init producing a client id, then alias and tag operations whose
 * result strings arrive as messages.
 */
package cn.com.talvonia.smgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import cn.com.talvonia.smgpush.getui.SMGGetuiIntentService;
import cn.com.talvonia.smgpush.getui.SMGPushManageGetui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SMGPushManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the callback passed to initGETUIPush, which is messages::add.
     */
    private final List<Message> messages = new ArrayList<>();

    /** Runs what the push SDK started on the manifest's service, as Android would. */
    private List<Object> deliver(int what) {
        Intent intent;
        // Started services are only recorded, not run, so each queued intent is run through a
        // freshly created SMGGetuiIntentService until none remain; a service may in turn queue
        // more intents.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(SMGGetuiIntentService.class, intent).create().startCommand(0, 1);
        }
        List<Object> texts = new ArrayList<>();
        for (Message message : messages) {
            if (message.what == what) {
                texts.add(message.obj);
            }
        }
        // Cleared so that each call returns only what arrived since the previous one.
        messages.clear();
        return texts;
    }

    @Test
    public void registerAliasAndTagsReachThePushServiceAndComeBack() {
        // UM (the default) binds the account only on a registered device
        String[] failure = new String[2];
        // With the default provider and no registered device, the failure callback fires with an
        // empty code and some message.
        SMGPushManager.INSTANCE.registerPush(app, "acct", new ISMGPushRegisterCallBack() {
            @Override
            public void iSuccess(String deviceToken) {
            }

            @Override
            public void iFailure(String code, String msg) {
                failure[0] = code;
                failure[1] = msg;
            }
        });
        assertEquals("", failure[0]);
        assertNotNull(failure[1]);

        // Before Getui init there is no client id.
        assertNull(SMGPushManageGetui.INSTANCE.getClientid(app));
        SMGPushManager.INSTANCE.initGETUIPush(true, app, messages::add);
        // Messages of kind 1 carry the client id. Exactly one arrives, and it equals both the
        // manager's device token and the id Getui now reports.
        List<Object> clientIds = deliver(1);
        String token = SMGPushManager.INSTANCE.getDeviceToken();
        assertEquals(Arrays.asList(token), clientIds);
        assertEquals(token, SMGPushManageGetui.INSTANCE.getClientid(app));

        SMGPushManager.INSTANCE.registerPush(app, "91130100MA0000000X");
        SMGPushManager.INSTANCE.unBindGeTuiAlias(app, "91130100MA0000000X");
        // Unbinding the same alias a second time is reported as an invalid alias.
        SMGPushManager.INSTANCE.unBindGeTuiAlias(app, "91130100MA0000000X");
        SMGPushManager.INSTANCE.setTags(app, "op", new LinkedHashSet<>(Arrays.asList("nsrzg", "swjg")));
        // A tag set containing null is rejected with the null-tag error instead of being applied.
        SMGPushManager.INSTANCE.setTags(app, "op", new LinkedHashSet<>(Arrays.asList("nsrzg", null)));
        // Messages of kind 3 carry the result strings, in the same order as the five calls above.
        assertEquals(Arrays.asList(app.getString(R.string.bind_alias_success),
                app.getString(R.string.unbind_alias_success),
                app.getString(R.string.unbind_alias_error_alias_invalid),
                app.getString(R.string.add_tag_success),
                app.getString(R.string.add_tag_error_null)), deliver(3));
    }
}
