package cn.com.talvonia.gstandard.common.init.bean

/**
 * 功能说明 配置平台 bean
 */
class ConfigPlatformMethodUrlBean(
    var dynamicNineGridMethodUrl: String = "/api/v1/dynamic/layout/get",// 动态九宫格 规则换取接口
    var bannerMethodUrl: String = "/api/v1/advertis/version/list",// banner 数据接口
    var onlineParamsMethodUrl: String = "/api/v1/config/version/list",// 在线参数 获取接口
    var versionUpdateMethodUrl: String = "/api/v1/dynamic/layout/upgrade",// 版本更新接口
    var noticeMethodUrl: String = "/api/v1/information/get"// 温馨提示，，九宫格通知等自定义组件通知
)
