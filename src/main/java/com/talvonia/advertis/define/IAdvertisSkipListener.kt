/*
 * Notified once the ad goes away, by the user or by timeout.
 */
package com.talvonia.advertis.define

/**
 * 跳过广告（点击跳过或倒计时结束）
 */
interface IAdvertisSkipListener {
    fun onSkip()
}
