/*
 * Builds cache file names from the current time plus a random offset, with an extension that
 * matches the compression format.
 */
package com.talvonia.image.compress.naming

import android.graphics.Bitmap
import java.util.Random

/**
 * 默认的文件名命名工厂
 */
object DefaultNameFactory : CacheNameFactory {

    /** 文件名命名策略  */
    override fun getFileName(format: Bitmap.CompressFormat): String {
        val sb = StringBuilder()
        // The sum is a Long, and the random part may be any Int, negative included, so the number
        // can fall below the current time.
        sb.append(System.currentTimeMillis() + Random().nextInt())
        sb.append(
            when (format) {
                // Any format other than PNG or WEBP, JPEG included, falls through to the .jpeg
                // extension.
                Bitmap.CompressFormat.PNG -> ".png"
                Bitmap.CompressFormat.WEBP -> ".webp"
                else -> ".jpeg"
            }
        )
        return sb.toString()
    }
}
