/*
 * Called with the ad item once a click has been fully handled.
 */
package com.talvonia.advertis.define

import com.talvonia.advertis.bean.AdvertisItemBean

/**
 * 广告点击处理完成后的回调
 */
interface IAdvertisClickAfterListener {
    fun onClickAfter(advertisItemBean: AdvertisItemBean)
}
