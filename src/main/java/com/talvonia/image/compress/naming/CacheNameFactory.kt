/*
 * Declares how a cache file name is chosen for a bitmap compression format.
 */
package com.talvonia.image.compress.naming

import android.graphics.Bitmap

/**
 * 缓存图片命名工厂
 */
interface CacheNameFactory {
    fun getFileName(format: Bitmap.CompressFormat): String
}
