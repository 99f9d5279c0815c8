/*
 * Switches an activity window's translucent-status flag and then tints the status bar through a
 * SystemBarTintManager. The constructor applies the flag once and leaves the tint manager set up,
 * after which the public setters recolor the bar with a resource, a color value or a drawable.
 */
package com.cn.talvonia.taxtemplatebase.common.statusbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 功能描述：系统状态栏管理（主要背景等实现）
 */

public class StatusBarColorManager {

	private Activity activity;
	private SystemBarTintManager tintManager;

	public StatusBarColorManager(Activity activity, boolean status) {
		this.activity = activity;
		activity.getWindow();
		setTranslucentStatus(status);
	}

	/**
	 * 功能描述：设置透明状态栏，基于原有的颜色状态栏进行覆盖
	 * @param on
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Only the FLAG_TRANSLUCENT_STATUS bit is set or cleared; every other window flag keeps
		// its value.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
		// Tinting is enabled whether the flag was turned on or off.
		tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
	}

	/**
	 * 功能描述：设置状态栏资源
	 * @param res
	 */
	public void setStatusBarResource(int res) {
		// tintManager is set in the constructor, so this check only matters if that setup did not
		// complete.
		if (tintManager != null) {
			tintManager.setStatusBarTintResource(res);
		}

	}

	/**
	 * 功能描述：设置状态栏颜色
	 * @param color
	 */
	public void setStatusBarColor(int color) {
		if (tintManager != null) {
			tintManager.setStatusBarTintColor(color);
		}

	}

	/**
	 * 功能描述：设置状态栏Drawable数据
	 * @param drawable
	 */
	public void setStatusBarColor(Drawable drawable) {
		if (tintManager != null) {
			tintManager.setStatusBarTintDrawable(drawable);
		}
	}
}
