package cn.com.talvonia.gstandard.common.init.bean

/**
 * 功能说明 应用菜单图标
 */
class AppInfoBean(var appName: String, var area: String, var areaEnglish: String, var appScheme: String) {

}
