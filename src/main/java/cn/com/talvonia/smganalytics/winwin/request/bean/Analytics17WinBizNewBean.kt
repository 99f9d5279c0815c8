/*
 * Holds one event record with user, account, session and page identifiers as strings.
 */
package cn.com.talvonia.smganalytics.winwin.request.bean

/**
 * eventId, params, message, name, stack and appLanguage may be null; all other fields are
 * required.
 */
data class Analytics17WinBizNewBean(

    var eventType: String,// 事件类型，必须

    var eventId: String?,// 事件ID，可选
    var time: String,
    var params: Map<String, String>?,// 可选
    var userUuid: String,
    var accountId: String,
    var customerId: String,
    var agentId: String,
    var sessionId: String,
    var eventPageId: String,// 页面id eventPageId
    var message: String?,
            var name: String?,
            var stack: String?,
    var appLanguage: String?

)
