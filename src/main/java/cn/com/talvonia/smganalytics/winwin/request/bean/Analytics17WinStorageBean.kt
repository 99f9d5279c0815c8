/*
 * Holds a stored batch of Analytics17WinBizBean events under an id and lock flag, with optional
 * customData.
 */
package cn.com.talvonia.smganalytics.winwin.request.bean

data class Analytics17WinStorageBean (var id: String, var isLock: Boolean, var data: List<Analytics17WinBizBean>?, var customData: List<Any>? = null) {
    /**
     * Requires a non-null data list and passes null for customData.
     */
    constructor(id: String, isLock: Boolean, data: List<Analytics17WinBizBean>): this(id, isLock, data, null)
}
