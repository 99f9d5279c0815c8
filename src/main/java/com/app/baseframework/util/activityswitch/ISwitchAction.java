package com.app.baseframework.util.activityswitch;

/**
 * 页面跳转动作（打开、关闭、跳转其他应用），由 SwitchController 执行
 */
public interface ISwitchAction {

    void doAction();
}
