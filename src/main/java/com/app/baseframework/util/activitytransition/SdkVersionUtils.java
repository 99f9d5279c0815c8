/*
 * Static check of the running device's SDK level; the private constructor prevents instances.
 */
package com.app.baseframework.util.activitytransition;

import android.os.Build;

/**
 * 系统版本判断
 */
public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    /**
     * 是否 Android 5.0（API 21）及以上：共享元素转场动画可用
     */
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
