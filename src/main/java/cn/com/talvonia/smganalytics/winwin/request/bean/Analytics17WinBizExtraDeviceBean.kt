/*
 * Holds device name, version and id; only the IP accepts null.
 */
package cn.com.talvonia.smganalytics.winwin.request.bean

data class Analytics17WinBizExtraDeviceBean(
    var deviceName: String,
    var deviceVersion: String,
    var deviceId: String,
    var IP: String?
)
