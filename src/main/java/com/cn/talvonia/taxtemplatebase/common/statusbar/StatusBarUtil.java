/*
 * Colors the status bar in two modes, extending the base framework's utility: one keeps content
 * below a tinted bar, the other lays content under a transparent bar through
 * StatusBarColorManager. Both switch to dark icons only when isLightMode is true, and neither
 * reverts dark icons when it is false.
 */
package com.cn.talvonia.taxtemplatebase.common.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * desc  : 状态栏设置（含基础框架的setTransparent/setLightMode）
 */
public class StatusBarUtil extends com.app.baseframework.util.statusbar.StatusBarUtil {

    private static StatusBarUtil mInstance;

    public static synchronized StatusBarUtil getInstance() {
        if (mInstance == null) {
            mInstance = new StatusBarUtil();
        }
        return mInstance;
    }

    /**
     * 普通页面：状态栏着色，内容在状态栏下方
     *
     * @param colorRes    状态栏颜色资源
     * @param isLightMode 是否深色的状态栏图标和文字
     */
    public void setBaseStatusBar(Activity activity, int colorRes, boolean isLightMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Window.setStatusBarColor takes effect only when the window draws system bar backgrounds,
        // and a translucent status flag would override it, hence the clear and the add first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        if (isLightMode) {
            setLightMode(activity);
        }
    }

    /**
     * 沉浸式页面：透明状态栏，内容延伸到状态栏下，状态栏区域着色
     *
     * @param colorRes    状态栏颜色资源
     * @param isLightMode 是否深色的状态栏图标和文字
     */
    public void setStatusBar(Activity activity, int colorRes, boolean isLightMode) {
        new StatusBarColorManager(activity, true).setStatusBarResource(colorRes);
        if (isLightMode) {
            setLightMode(activity);
        }
    }
}
