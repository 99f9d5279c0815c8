/*
 * Tints the status bar by placing a bar-height View at the top of the decor view when the window
 * has a translucent status bar; the setters then change that View's visibility or background.
 * Without the translucent flag at construction no View exists, and every setter does nothing.
 */
package com.cn.talvonia.taxtemplatebase.common.statusbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.baseframework.util.ScreenUtil;

/**
 * desc  : 状态栏着色：窗口为透明状态栏（FLAG_TRANSLUCENT_STATUS）时，在DecorView顶部加一个状态栏高度的View，
 * 着色即设置该View的背景；非透明状态栏时没有着色View，设置无效
 */
public class SystemBarTintManager {

    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        if ((win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
            mStatusBarTintView = new View(activity);
            // The decor view is a FrameLayout, so FrameLayout params with Gravity.TOP pin the View
            // to the top edge at status bar height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(activity));
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            // Starts hidden: a color set on it stays invisible until setStatusBarTintEnabled(true)
            // is called.
            mStatusBarTintView.setVisibility(View.GONE);
            decorViewGroup.addView(mStatusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackground(drawable);
        }
    }
}
