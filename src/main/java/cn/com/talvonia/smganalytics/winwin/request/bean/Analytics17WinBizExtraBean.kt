/*
 * Holds optional string attributes and a millisecond value; both accept null.
 */
package cn.com.talvonia.smganalytics.winwin.request.bean

data class Analytics17WinBizExtraBean(
    var attributes: Map<String, String>?,
    var millisecond: String?
)
