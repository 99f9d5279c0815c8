/*
 * Saves and reads the app-health running flag under the key APP_HEALTH through SharedPrefsUtil,
 * reading false until it is first set.
 */
package cn.com.talvonia.smgoptimusprime.config;

import cn.com.talvonia.smgoptimusprime.util.SharedPrefsUtil;

/**
 * 描述 全局配置类
 */
public class GlobalConfig {
    public static void setAppHealth(boolean isRunning){
        SharedPrefsUtil.putBoolean("APP_HEALTH",isRunning);
    }

    public static boolean getAppHealth(){
        return SharedPrefsUtil.getBoolean("APP_HEALTH",false);
    }
}
