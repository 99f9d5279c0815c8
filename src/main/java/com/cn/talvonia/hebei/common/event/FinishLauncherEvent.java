package com.cn.talvonia.hebei.common.event;

/**
 * 关闭LauncherActivity的事件
 */
public class FinishLauncherEvent {
}
