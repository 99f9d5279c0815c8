/*
 * Converts dp to whole pixels using the system display density.
 */
package com.app.baseframework.util;

import android.content.res.Resources;

/**
 * dp与px的换算，使用屏幕的density
 */
public class DensityUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 2.75 is 8.25, which becomes 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
