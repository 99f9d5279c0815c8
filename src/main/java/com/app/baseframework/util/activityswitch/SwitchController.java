/*
 * Static entry point that runs a page switch action and ignores null; the private constructor
 * prevents instances.
 */
package com.app.baseframework.util.activityswitch;

/**
 * 页面跳转控制
 */
public final class SwitchController {

    private SwitchController() {
    }

    /**
     * 执行跳转动作（AcSwitchBean、AcFinishBean、AcOutSwitchBean）
     */
    public static void switchActivity(ISwitchAction switchAction) {
        if (switchAction != null) {
            switchAction.doAction();
        }
    }
}
