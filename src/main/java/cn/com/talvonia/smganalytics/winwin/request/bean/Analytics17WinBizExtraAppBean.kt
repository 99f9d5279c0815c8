/*
 * Holds an app name and version, both required non-null strings.
 */
package cn.com.talvonia.smganalytics.winwin.request.bean

data class Analytics17WinBizExtraAppBean(
    var appName: String,
    var appVersion: String
)
