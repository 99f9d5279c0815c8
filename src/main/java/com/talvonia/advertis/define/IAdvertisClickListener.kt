/*
 * Hook called with the clicked view and ad item before default handling.
 */
package com.talvonia.advertis.define

import android.view.View
import com.talvonia.advertis.bean.AdvertisItemBean

/**
 * 自定义广告点击处理，返回 true 表示已处理，不再走默认跳转
 */
interface IAdvertisClickListener {
    fun onClick(view: View, advertisItemBean: AdvertisItemBean): Boolean
}
