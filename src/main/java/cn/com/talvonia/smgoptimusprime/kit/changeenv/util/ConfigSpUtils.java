/*
 * A static string store over one private SharedPreferences file. Every call looks the file up
 * again through OptimusprimeKit's Application, and putString writes with apply, so the change is
 * saved asynchronously.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talvonia.smgoptimusprime.OptimusprimeKit;

/**
 * 环境配置的本地存储；OptimusprimeKit.install 之后才可使用
 */
public class ConfigSpUtils {

    private static final String SP_NAME = "smgoptimusprime_change_env";

    private static SharedPreferences getSp() {
        // Throws NullPointerException if install has not run, because getApplication then returns
        // null.
        return OptimusprimeKit.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }
}
