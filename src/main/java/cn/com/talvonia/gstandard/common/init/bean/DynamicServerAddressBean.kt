package cn.com.talvonia.gstandard.common.init.bean

/**
 * 功能说明 动态规则  地址 替换
 */
class DynamicServerAddressBean(var key: String = "#serveraddress#", var value: String = "") {
}
