/*
 * Sets or clears the window's translucent status bar flag for an Activity, then colors the status
 * bar through a SystemBarTintManager. The constructor does the setup; the three setters only
 * forward a resource, color or drawable to the tint manager.
 */
package cn.com.talvonia.gstandard.common.view.statusbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

import com.cn.talvonia.taxtemplatebase.common.statusbar.SystemBarTintManager;

public class StatusBarColorManager {
    private Activity activity;
    private SystemBarTintManager tintManager;

    public StatusBarColorManager(Activity activity, boolean on) {
        this.activity = activity;
        activity.getWindow();
        setTranslucentStatus(on);
    }

    /**
     * 初始化状态栏颜色
     * @param on
     */
    private void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // on adds FLAG_TRANSLUCENT_STATUS to the window flags and off clears just that bit,
        // leaving the other flags untouched.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
        // Tinting is enabled whether on is true or false.
        tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarResource(int resid) {
        if(tintManager != null){
            tintManager.setStatusBarTintResource(resid);
        }
    }

    public void setStatusBarColor(int color) {
        if(tintManager != null){
            tintManager.setStatusBarTintColor(color);
        }
    }

    public void setStatusBarColor(Drawable drawable){
        if(tintManager != null){
            tintManager.setStatusBarTintDrawable(drawable);
        }
    }

}
