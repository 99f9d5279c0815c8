/*
 * Wraps FingerprintManagerCompat to report whether fingerprint hardware exists and whether any
 * fingerprint is enrolled. Each call builds a manager from the given context.
 */
package com.cn.talvonia.hebei.common.utils

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

object ScBiometricUtil {
    /**
     * 判断设备是否支持生物识别
     */
    @JvmStatic
    fun isSupportFingerAuth(context: Context): Boolean {
        return FingerprintManagerCompat.from(context).isHardwareDetected
    }

    /**
     * 判断用户是否已设置生物识别
     */
    fun isRegisterFingerAuth(context: Context): Boolean {
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints()
    }
}
