package com.cn.talvonia.hebei.activity.launcher.define;

public interface ICtrlLauncher {
    /**
     * endTime is a delay in milliseconds, passed directly to Timer.schedule.
     */
    void iTimer(int endTime);
}
