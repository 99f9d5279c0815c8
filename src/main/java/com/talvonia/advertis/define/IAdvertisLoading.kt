/*
 * Supplies the View that stands in while ad content loads.
 */
package com.talvonia.advertis.define

import android.view.View

/**
 * 自定义广告加载中的 View
 */
interface IAdvertisLoading {
    fun getLoadingView(): View
}
