/*
 * Fallback that starts a native page, from the given context, for other ad links.
 */
package com.talvonia.advertis.define

import android.content.Context
import com.talvonia.advertis.bean.AdvertisItemBean

/**
 * 链接既不是网页也不是本地 html 时，由原生映射打开对应页面
 */
interface IAdvertisNativeMappingListener {
    fun startActivity(context: Context, advertisItemBean: AdvertisItemBean)
}
