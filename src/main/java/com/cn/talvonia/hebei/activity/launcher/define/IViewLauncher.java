/*
 * Launcher view contract; the controller calls openMainPage when its timer fires.
 */
package com.cn.talvonia.hebei.activity.launcher.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * description: LauncherActivity 接口
 */

public interface IViewLauncher extends IViewBase {
    void openMainPage();
}
