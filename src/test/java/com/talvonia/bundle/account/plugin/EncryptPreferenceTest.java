/*
 * Checks that EncryptPreference keeps login data under login_data_new in a form different from the
 * plain text, while its own read gives the original back; before any write that read gives null.
 */
package com.talvonia.bundle.account.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EncryptPreferenceTest {

    @Test
    public void loginDataIsStoredEncryptedAndReadBack() {
        String login = "{\"token\":\"t-1\",\"username\":\"hb\"}";
        assertNull(EncryptPreference.getEncryptString("login_data_new"));
        EncryptPreference.putEncryptString("login_data_new", login);
        // A raw read of the same key must not match the plain JSON.
        assertNotEquals(login, PreferencesUtil.getString("login_data_new"));
        assertEquals(login, EncryptPreference.getEncryptString("login_data_new"));
    }
}
