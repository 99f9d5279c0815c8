/*
 * Process-wide singleton that routes image requests to a loading strategy, GlideLoader by default.
 * load only wraps the source in a LoaderOptions builder. loadOptions sends the options to their
 * own loader when one is set, otherwise to the global strategy. Cache clearing always uses the
 * global strategy with the application context.
 */
package com.talvonia.imageloader

import android.content.Context
import com.talvonia.imageloader.callback.CallBack
import com.talvonia.imageloader.glide.GlideLoader

/**
 * 图片加载调度类
 */
class ImageLoader private constructor() {

    private var sLoader: ILoaderStrategy = GlideLoader()

    companion object {
        private var sInstance: ImageLoader? = null

        // Synchronized, so lazy creation happens only once even when several threads call it.
        @Synchronized
        @JvmStatic
        fun getInstance(): ImageLoader {
            if (sInstance == null) {
                sInstance = ImageLoader()
            }
            return sInstance!!
        }
    }

    fun setGlobalImageLoader(loader: ILoaderStrategy) {
        // Every later request without its own loader uses this strategy, including cache clearing.
        sLoader = loader
    }

    fun load(any: Any?): LoaderOptions {
        return LoaderOptions(any)
    }

    internal fun loadOptions(options: LoaderOptions) {
        if (options.loader != null) {
            options.loader!!.loadImage(options)
        } else {
            sLoader.loadImage(options)
        }
    }

    internal fun <T> loadOptions(context: Context, callBack: CallBack<T>, options: LoaderOptions) {
        if (options.loader != null) {
            options.loader!!.loadImage(context, callBack, options)
        } else {
            sLoader.loadImage(context, callBack, options)
        }
    }

    fun clearMemoryCache(context: Context) {
        sLoader.clearMemoryCache(context.applicationContext)
    }

    fun clearDiskCache(context: Context) {
        sLoader.clearDiskCache(context.applicationContext)
    }
}
