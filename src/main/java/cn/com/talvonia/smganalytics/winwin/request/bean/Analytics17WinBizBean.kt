/*
 * Describes one event record placed in the data list of Analytics17WinBean.
 */
package cn.com.talvonia.smganalytics.winwin.request.bean

/**
 * concurrent defaults to the string "true" but sits mid-list, so callers relying on that default
 * must pass later arguments by name; eventId, message, name, stack and language accept null.
 */
data class Analytics17WinBizBean(
        var eventType: String,
        var eventId: String?,
        var time: String,
        var extra: Analytics17WinBizExtraBean,
        val concurrent: String = "true",
        var adfaOrImei: String,
        var sessionId: String,
        var eventPageId: String,

        var message: String?,
        var name: String?,
        var stack: String?,
        var language: String?
)
