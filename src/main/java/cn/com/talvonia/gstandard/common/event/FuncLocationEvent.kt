package cn.com.talvonia.gstandard.common.event

/**
 * 功能说明
 * 功能定位 事件（业务类型 + 目标定位点）
 */
data class FuncLocationEvent(var businessType: String, var targetDataId: String)
