/*
 * Holds process-wide default compression settings in one singleton object, set through chained
 * setters that each store a value and return the same object. Being an object, all settings are
 * global state shared by every caller, and a later call overwrites an earlier one. The exception
 * is imageFactory, which appends to a list instead. debug stores nothing here and only toggles the
 * logging flag on CLog.
 */
package com.talvonia.image.compress

import android.graphics.Bitmap
import com.talvonia.image.compress.naming.CacheNameFactory
import com.talvonia.image.compress.naming.DefaultNameFactory
import com.talvonia.image.compress.utils.CLog
import kotlin.jvm.JvmStatic

object CompressorConfig {

    internal var targetDir:String? = null
    /**
     * Factories accumulate in insertion order, and nothing here removes entries or filters
     * duplicates.
     */
    internal val imageFactories = mutableListOf<ImageFactory>()
    internal var cacheNameFactory: CacheNameFactory = DefaultNameFactory
    internal var quality = 80
    internal var format = Bitmap.CompressFormat.JPEG
    /**
     * Default bounds are 612 wide by 812 high, stored as floats.
     */
    internal var maxWidth = 612f
    internal var maxHeight = 812f
    @ScaleMode
    internal var scaleMode = ScaleMode.SCALE_SMALLER
    internal var inPreferredConfig = Bitmap.Config.ARGB_8888
    internal var ignoreIfSmaller = true

    fun maxWidth(maxWidth: Float): CompressorConfig {
        this@CompressorConfig.maxWidth = maxWidth
        return this
    }

    fun maxHeight(maxHeight: Float): CompressorConfig {
        this@CompressorConfig.maxHeight = maxHeight
        return this
    }

    fun scaleMode(@ScaleMode scaleMode: Int): CompressorConfig {
        this@CompressorConfig.scaleMode = scaleMode
        return this
    }

    fun inPreferredConfig(inPreferredConfig: Bitmap.Config): CompressorConfig {
        this@CompressorConfig.inPreferredConfig = inPreferredConfig
        return this
    }

    fun ignoreIfSmaller(ignoreIfSmaller: Boolean): CompressorConfig {
        this@CompressorConfig.ignoreIfSmaller = ignoreIfSmaller
        return this
    }




    @JvmStatic
    fun debug(debug: Boolean): CompressorConfig {
        CLog.isDebug = debug
        return this
    }

    @JvmStatic
    fun targetDir(targetDir: String): CompressorConfig {
        this.targetDir = targetDir
        return this
    }

    @JvmStatic
    fun imageFactory(factory: ImageFactory): CompressorConfig {
        // Registering the same factory twice adds it twice.
        imageFactories.add(factory)
        return this
    }


    @JvmStatic
    fun quality(quality: Int): CompressorConfig {
        this.quality = quality
        return this
    }


    @JvmStatic
    fun format(format: Bitmap.CompressFormat): CompressorConfig {
        this.format = format
        return this
    }


    @JvmStatic
    fun cacheNameFactory(cacheNameFactory: CacheNameFactory): CompressorConfig {
        this.cacheNameFactory = cacheNameFactory
        return this
    }
}
