/*
 * Controller contract for the launcher screen: a one-shot delay that ends in opening the main
 * page, plus success and failure callbacks for fetching launcher ads.
 */
package com.cn.talvonia.hebei.activity.launcher.define;

import com.cn.talvonia.hebei.activity.launcher.bean.LauncherDataBean;

import java.util.List;

public interface ICtrlLauncher {
    void iTimer(int endTime);

    /**
     * 启动页广告获取成功
     */
    void iRequestLauncherSuccess(String tag, String timestamp, List<LauncherDataBean> launcherList);

    /**
     * 启动页广告获取失败
     */
    void iRequestLauncherFailure(String msg);
}
