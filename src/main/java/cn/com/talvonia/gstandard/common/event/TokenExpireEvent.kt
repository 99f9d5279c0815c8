package cn.com.talvonia.gstandard.common.event

/**
 * 功能说明
 * 登录过期 事件（提示信息 + 请求标识）
 */
data class TokenExpireEvent(var msg: String?, var tag: String?)
