/*
 * Static key-value store for H5 pages, backed by its own private SharedPreferences file so that
 * clear() wipes only H5 entries.
 */
package com.cn.talvonia.taxtemplatebase.webview.js;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

/**
 * H5通过js接口保存在本地的数据，单独的文件，清除时不影响应用自身的数据
 */
public class PreferencesJSUtil {

    private static final String PREFERENCE_NAME = "taxtemplate_js_preferences";

    private static SharedPreferences getPreferences() {
        // Fetched on each call; BaseApplication.app must be set before any use.
        return BaseApplication.app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回""
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * 清除H5保存的全部数据
     */
    public static void clear() {
        getPreferences().edit().clear().apply();
    }
}
