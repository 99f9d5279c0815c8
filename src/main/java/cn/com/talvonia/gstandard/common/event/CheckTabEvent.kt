package cn.com.talvonia.gstandard.common.event

/**
 * 功能说明
 * 切换主界面Tab 事件（业务类型 + 目标定位点）
 */
data class CheckTabEvent(var businessType: String, var targetDataId: String)
