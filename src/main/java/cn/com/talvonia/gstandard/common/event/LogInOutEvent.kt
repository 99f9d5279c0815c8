package cn.com.talvonia.gstandard.common.event

/**
 * 功能说明
 * 登录/退出 事件
 */
data class LogInOutEvent(var isLogin: Boolean)
