/*
 * Groups app info, environment, config platform and router beans into one mutable data class.
 */
package cn.com.talvonia.gstandard.common.init.bean

data class GStandardBean(var appInfo: AppInfoBean,
                    var environment: EnvironmentBean,
                    var configPlatform: ConfigPlatformBean,
                    var router: RouterBean)
