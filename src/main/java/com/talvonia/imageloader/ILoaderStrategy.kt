package com.talvonia.imageloader

import android.content.Context
import com.talvonia.imageloader.callback.CallBack

/**
 * 图片加载策略; ImageLoader hands every request to one of these (GlideLoader by default).
 */
interface ILoaderStrategy {

    /**
     * Loads options.any into options.targetView.
     */
    fun loadImage(options: LoaderOptions)

    /**
     * Loads options.any as the type T of the callback and delivers it through callBack.
     */
    fun <T> loadImage(context: Context, callBack: CallBack<T>, options: LoaderOptions)

    fun clearMemoryCache(context: Context)

    fun clearDiskCache(context: Context)
}
