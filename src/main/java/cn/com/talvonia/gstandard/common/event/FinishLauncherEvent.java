package cn.com.talvonia.gstandard.common.event;

/**
 * 关闭LauncherActivity的事件
 */
public class FinishLauncherEvent {
}
