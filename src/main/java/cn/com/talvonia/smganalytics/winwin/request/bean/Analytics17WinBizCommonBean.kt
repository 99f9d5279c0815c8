/*
 * Holds shared request fields; only width and height accept null.
 */
package cn.com.talvonia.smganalytics.winwin.request.bean

data class Analytics17WinBizCommonBean(
    var time: String,
    var width: String?,
    var height: String?,
    var userUuid: String,
    var os: String
)
