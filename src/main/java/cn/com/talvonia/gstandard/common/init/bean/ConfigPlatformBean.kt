package cn.com.talvonia.gstandard.common.init.bean

/**
 * 功能说明 配置平台 bean
 */
class ConfigPlatformBean(
    var appid: String = "QYYDD",
    var baseUrl: String,
    var contextUrl: String = "/zmpt-web/api",
    var methodUrl: ConfigPlatformMethodUrlBean,
    var dynamicServerAddress: DynamicServerAddressBean
)
