package com.cn.talvonia.hebei.common.event;

/**
 * 登录事件
 */
public class LoginEvent {
}
