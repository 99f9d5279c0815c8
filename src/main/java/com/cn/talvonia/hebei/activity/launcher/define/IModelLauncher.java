/*
 * Declares the single call that asks for the launcher page data.
 */
package com.cn.talvonia.hebei.activity.launcher.define;

public interface IModelLauncher {
    void iRequestLauncherPage();
}
