/*
 * Holds the settings for event collection: the app identifiers, optional user info, the
 * environment that selects the server, and an optional IP and collecting-app name that default to
 * null.
 */
package cn.com.talvonia.smganalytics.winwin.bean

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.winwin.request.AnalystEnvironment

data class Analytics17WinConfigBean(var eventApp: String,

                                    var newEventApp: String,

                                    var analyticsUserInfoBean: AnalyticsUserInfoBean?,   //埋点用户信息

                                    var analystEnvironment: AnalystEnvironment,   //统计服务环境

                                    var IP: String? = null,

                                    var gatherAppName: String? = null   //收集应用
)
