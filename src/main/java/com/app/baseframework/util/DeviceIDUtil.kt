/*
 * Returns one persistent device identifier. The first call derives a UUID and stores it in private
 * preferences, and every later call returns the stored string. A name-based UUID gives the same
 * result for the same input, while the random fallback is new each time it is generated.
 */
package com.app.baseframework.util

import android.content.Context
import java.util.UUID

/**
 * 设备唯一标识：第一次取时由ANDROID_ID生成（取不到时随机生成）一个UUID并保存，之后一直返回保存的值
 */
object DeviceIDUtil {

    private const val PREFERENCE_NAME = "baseframework_device_id"
    private const val KEY_DEVICE_ID = "key_device_id"

    /**
     * Calls are serialized, and apply() updates the in-memory preferences at once, so a second
     * concurrent first call reads the value the first one stored.
     */
    @Synchronized
    fun getDeviceID(context: Context): String {
        val preferences = context.applicationContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val saved = preferences.getString(KEY_DEVICE_ID, null)
        if (!saved.isNullOrEmpty()) {
            return saved
        }
        val androidId = AppUtil.getLocalDeviceId(context)
        val deviceId = if (androidId.isNotEmpty() && androidId != "9774d56d682e549c") {
            // 9774d56d682e549c是部分设备共用的ANDROID_ID，不能用来区分设备
            UUID.nameUUIDFromBytes(androidId.toByteArray(Charsets.UTF_8)).toString()
        } else {
            UUID.randomUUID().toString()
        }
        preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        return deviceId
    }
}
