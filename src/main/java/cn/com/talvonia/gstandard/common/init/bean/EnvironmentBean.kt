package cn.com.talvonia.gstandard.common.init.bean

/**
 * 功能说明 切换环境 地址对象
 */
class EnvironmentBean(var baseUrl: String) {
}
