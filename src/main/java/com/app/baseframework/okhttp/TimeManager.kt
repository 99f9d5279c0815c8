package com.app.baseframework.okhttp

/**
 * 服务器时间校准：保存服务器时间与本机时间的差值
 */
object TimeManager {

    /**
     * Server time minus local time in milliseconds, from the last response "Date" header.
     */
    @Volatile
    var serverTimeOffset: Long = 0
        private set

    fun initServerTime(serverTime: Long) {
        serverTimeOffset = serverTime - System.currentTimeMillis()
    }
}
