/*
 * Guide-screen controller contract with a single call for confirming entry.
 */
package com.cn.talvonia.hebei.activity.launcher.guide.define;

public interface ICtrlGuide {

    public void iConfirmEnter();
}
