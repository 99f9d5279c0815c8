package com.hbytzs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean;
import cn.com.talvonia.smgoptimusprime.OptimusprimeKit;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager;

import com.app.baseframework.util.JsonUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the server-backed job tests share: the stand-in server, the app's settings pointed at it, waiting. */
public final class TaxServerTestSupport {

    /** The server over the shipped data folder (tests run in the project root), on a free port. */
    public static TaxServer start() throws Exception {
        return TaxServer.start(0, "stubs/server-data");
    }

    /** GStandardManager.init as the application does it: the app's config asset, its addresses
     *  moved to the server's port; the environment switcher's BaseAddress for the hebei code. */
    public static void pointAppAt(TaxServer server) {
        Application app = RuntimeEnvironment.getApplication();
        String config = JsonUtil.getJsonFile(app, "hebei_gstandard_config.json").replace("http://127.0.0.1:8090", server.getBaseUrl());
        GStandardManager.INSTANCE.init(app, (GStandardBean) JsonUtil.getClazzByGson(config, GStandardBean.class),
                "hebei_default_dynamic.json", new GStandardBuildBean("beta", "release", true, "UMengAnalytics"));
        OptimusprimeKit.install(app);
        HashMap<String, String> env = new HashMap<>();
        env.put("BaseAddress", server.getBaseUrl());
        env.put("ConfigPlatformAddress", server.getBaseUrl());
        ChangeEnvConfigManager.INSTANCE.removeAppEnv("hbpreproduce");
        ChangeEnvConfigManager.INSTANCE.addAppEnv("hbpreproduce", env);
        ChangeEnvConfigManager.INSTANCE.setCurrentEnv("hbpreproduce");
    }

    /** A GET on the server, for what the other side (a PC page, the SMS gateway) sees. */
    public static JSONObject get(TaxServer server, String path) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until the condition holds (answers come back on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
