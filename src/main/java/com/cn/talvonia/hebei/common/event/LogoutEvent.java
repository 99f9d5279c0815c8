package com.cn.talvonia.hebei.common.event;

/**
 * 注销事件
 */
public class LogoutEvent {
}
