/*
 * Carries app and device identity strings together with a batch of event records for one request.
 */
package cn.com.talvonia.smganalytics.winwin.request.bean

/**
 * All properties are mutable; only customData has a default, null, so every other argument must be
 * supplied.
 */
data class Analytics17WinBean(
    var department: String,
    var encrypt: String,
    var eventApp: String,
    var newEventApp: String,
    var gatherEnd: String,
    var version: String,
    var appName: String,

    var deviceBrand: String,
    var deviceName: String,
    var deviceVersion: String,
    var deviceId: String,
    var userUuid: String,
    var data: List<Analytics17WinBizBean>,
    var customData: List<Any>? = null,
)
