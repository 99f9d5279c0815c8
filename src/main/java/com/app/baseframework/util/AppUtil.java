/*
 * Returns the device's Settings.Secure ANDROID_ID, mapping a null lookup result to an empty
 * string.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class AppUtil {

    /**
     * 本机设备ID（ANDROID_ID），取不到时返回""
     */
    public static String getLocalDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
