/*
 * Entry point for the developer tools. install keeps the Application, which ConfigSpUtils later
 * uses to open its preferences. The web-door callback is handed to the WebDoorManager singleton,
 * and showChangeEnv opens KitHostActivity with the environment-switch page as its first page.
 */
package cn.com.talvonia.smgoptimusprime;

import android.app.Application;
import android.content.Context;

import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvMainFragment;
import cn.com.talvonia.smgoptimusprime.kit.core.KitHostActivity;
import cn.com.talvonia.smgoptimusprime.kit.webdoor.WebDoorManager;

/**
 * 开发工具入口：安装时记住 Application（工具的存储都用它），并能打开环境切换页面。
 */
public class OptimusprimeKit {

    private static Application sApplication;

    public static void install(Application app) {
        sApplication = app;
    }

    /**
     * Null until install has run.
     */
    public static Application getApplication() {
        return sApplication;
    }

    public static void setWebDoorCallback(WebDoorManager.WebDoorCallback callback) {
        WebDoorManager.getInstance().setWebDoorCallback(callback);
    }

    /**
     * 打开环境切换页面
     */
    public static void showChangeEnv(Context context) {
        // This also works with a non-Activity context such as the Application, since
        // KitHostActivity.start then adds FLAG_ACTIVITY_NEW_TASK.
        KitHostActivity.start(context, ChangeEnvMainFragment.class, null);
    }
}
