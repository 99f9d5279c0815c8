package cn.com.talvonia.gstandard.fragment.tabwebfragment

/**
 * 功能定位数据模型
 */
data class FuncLocationBean(var businessType: String, var targetDataID: String)
