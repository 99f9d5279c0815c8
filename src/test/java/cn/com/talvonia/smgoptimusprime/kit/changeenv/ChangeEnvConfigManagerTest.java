/*
 * Checks that ChangeEnvConfigManager keeps a list of named environments, each holding a map of
 * address keys. It also checks that the manager marks exactly one environment as current and
 * answers address lookups from that one. Because the manager is a shared singleton, initConfig
 * resets it before loading two environments, and the component-level tests in this package reuse
 * initConfig for their setup. The single test calls the manager in a fixed order: switch, restart,
 * edit, then reset. Each step depends on the state the previous step left behind.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import cn.com.talvonia.smgoptimusprime.OptimusprimeKit;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeEnvConfigManagerTest {

    /**
     * Builds one environment with both address keys the manager is configured with, so every bean
     * passed to initConfig or editAppEnv has a value for each key.
     */
    static EnvConfigBean env(String type, String base, String config) {
        EnvConfigBean bean = new EnvConfigBean();
        bean.setEnvType(type);
        HashMap<String, String> value = new HashMap<>();
        value.put("BaseAddress", base);
        value.put("ConfigPlatformAddress", config);
        bean.setValue(value);
        return bean;
    }

    /** the start-up path of GStandardManager.initDebugTool: install the kit, then initConfig */
    static void initConfig() {
        OptimusprimeKit.install(RuntimeEnvironment.getApplication());
        ChangeEnvConfigManager m = ChangeEnvConfigManager.INSTANCE;
        // INSTANCE survives between tests, so both the edited list and the defaults list are
        // emptied first; otherwise environments saved by an earlier test would still be loaded and
        // the counts asserted later would be off.
        m.removeAllAppEnv();
        m.removeAllDefAppEnv();
        // Keys are given in the order the maps are read, the beans become both the list and the
        // defaults, and "debug" names the environment to select when nothing was saved before.
        m.initConfig(Arrays.asList("BaseAddress", "ConfigPlatformAddress"),
                new ArrayList<>(Arrays.asList(env("debug", "http://localhost:8081", "http://localhost:5000"),
                        env("release", "http://localhost:9081", "http://localhost:9000"))), "debug");
    }

    @Test
    public void holdsEnvironmentsSwitchesAndAnswersAddressesFromTheCurrentOne() {
        initConfig();
        ChangeEnvConfigManager m = ChangeEnvConfigManager.INSTANCE;
        // Two beans went in, so two come back, with "debug" current because it was the default
        // passed to initConfig.
        assertEquals(2, m.getAllEnv().size());
        assertEquals("debug", m.getCurrentEnvType());
        assertEquals("http://localhost:8081", m.getCurrentEnvItem().getValue().get("BaseAddress"));

        m.setCurrentEnv("release");
        // Switching moves the selected flag: index 1 is "release" and index 0 is "debug", in the
        // order they were passed in.
        assertTrue(m.getAllEnv().get(1).isSelected());
        assertFalse(m.getAllEnv().get(0).isSelected());
        assertEquals("http://localhost:9081", m.getCurrentEnvItem().getValue().get("BaseAddress"));
        assertEquals("http://localhost:9000", m.getCurrentEnvItem().getValue().get("ConfigPlatformAddress"));

        // next start: the saved choice wins over the app's default environment
        m.initConfig(Arrays.asList("BaseAddress", "ConfigPlatformAddress"), new ArrayList<EnvConfigBean>(), "debug");
        // The second initConfig passes an empty list and "debug" as the default, yet "release"
        // stays current because it was saved by setCurrentEnv above.
        assertEquals("release", m.getCurrentEnvType());
        assertEquals("http://localhost:9081", m.getCurrentEnvItem().getValue().get("BaseAddress"));

        // an edited environment goes back to its default on reset
        m.editAppEnv(env("debug", "http://localhost:7081", "http://localhost:5000"));
        // editAppEnv matches on the type "debug" and replaces its values in place at index 0
        // instead of appending a third entry.
        assertEquals("http://localhost:7081", m.getAllEnv().get(0).getValue().get("BaseAddress"));
        // Reset restores the default values and the default environment, so both the edit and the
        // earlier switch to "release" are undone.
        m.resetConfigEnv();
        assertEquals("debug", m.getCurrentEnvType());
        assertEquals("http://localhost:8081", m.getCurrentEnvItem().getValue().get("BaseAddress"));
    }
}
