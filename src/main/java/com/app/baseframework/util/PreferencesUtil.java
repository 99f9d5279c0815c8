/*
 * Reads and writes strings and booleans in one app-wide private preferences file. The file is
 * reached through BaseApplication.app, which must be set before the first call. Each call looks
 * the file up by name, so all callers share the same store.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

/**
 * 应用级的SharedPreferences存取，子类（如各模块的PreferencesManager）直接使用这里的静态方法
 */
public class PreferencesUtil {

    private static final String PREFERENCE_NAME = "baseframework_preferences";

    /**
     * A public constructor allows subclasses even though every member is static.
     */
    public PreferencesUtil() {
    }

    private static SharedPreferences getPreferences() {
        return BaseApplication.app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回null
     */
    public static String getString(String key) {
        // A key stored under a different type makes SharedPreferences throw ClassCastException
        // instead of returning the default.
        return getPreferences().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after a put sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回false
     */
    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
