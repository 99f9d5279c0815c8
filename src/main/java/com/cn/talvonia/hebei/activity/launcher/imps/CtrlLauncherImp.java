/*
 * Controller for the launcher screen that holds the view and one java.util.Timer. iTimer schedules
 * a single task that opens the main page and then cancels the timer. The ad callbacks either cache
 * the fetched list or log the failure message.
 */
package com.cn.talvonia.hebei.activity.launcher.imps;

import com.cn.talvonia.hebei.activity.launcher.bean.LauncherDataBean;
import com.cn.talvonia.hebei.activity.launcher.define.ICtrlLauncher;
import com.cn.talvonia.hebei.activity.launcher.define.IViewLauncher;
import com.cn.talvonia.hebei.common.preferences.PreferencesDataManager;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * description: LauncherActivity 控制器
 */

public class CtrlLauncherImp implements ICtrlLauncher {

    private IViewLauncher mView;
    private Timer timer;

    public CtrlLauncherImp(IViewLauncher view) {
        mView = view;
        // One Timer per controller; its task runs on the Timer's own background thread, not the
        // Android UI thread.
        timer = new Timer();
    }

    @Override
    public void iTimer(int endTime) {
        // 创建定时任务
        Logger.i(endTime + "");
        // A delay of endTime milliseconds; a negative value makes schedule throw
        // IllegalArgumentException.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 执行任务代码
                mView.openMainPage();
                // Cancelling here makes this a one-shot controller: a later iTimer call throws
                // IllegalStateException, and a second task scheduled before this one runs is
                // discarded.
                timer.cancel(); // 退出计时器
            }
        }, endTime); // 设置定时任务参数
    }

    @Override
    public void iRequestLauncherSuccess(String tag, String timestamp, List<LauncherDataBean> launcherList) {
        // 缓存广告页数据，下次启动时使用
        PreferencesDataManager.getInstance().setLauncherBean(tag, timestamp, launcherList);
    }

    @Override
    public void iRequestLauncherFailure(String msg) {
        Logger.i("启动页广告获取失败：" + msg);
    }
}
