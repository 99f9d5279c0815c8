package com.talvonia.imageloader

import android.content.Context
import android.widget.ImageView

import com.talvonia.imageloader.callback.CallBack

/**
 * Fluent option set; `any` is the load source, passed unchanged to the strategy, and nothing loads
 * until one of the `into` calls.
 */
class LoaderOptions(any: Any?) {
    internal var loader: ILoaderStrategy? = null
    internal var any: Any?
    internal var targetView: ImageView? = null
    /**
     * Holds at most one of the companion flags, since every scale setter clears it first; 0 means
     * no scale transformation is applied.
     */
    internal var scaleType = 0
    /**
     * 0 means unset; the loader skips error and placeholder when they are 0.
     */
    internal var errorResId = 0
    internal var placeholderResId = 0
    internal var dontAnimate = false
    internal var cornerRadius: CornerRadius? = null
    /**
     * Null means original size; `resize` always sets both dimensions together.
     */
    internal var targetWidth: Int? = null
    internal var targetHeight: Int? = null
    internal var header: Map<String, String>? = null
    internal var skipMemoryCache = false
    internal var skipDiskCache = false
    fun into(targetView: ImageView) {
        this.targetView = targetView
        ImageLoader.getInstance().loadOptions(this)
    }

    /**
     * No target view is set here, so the Glide loader applies only scale type and corner radius on
     * this path.
     */
    fun <T> into(context: Context, callBack: CallBack<T>) {
        ImageLoader.getInstance().loadOptions(context, callBack, this)
    }

    fun loader(imageLoader: ILoaderStrategy): LoaderOptions {
        loader = imageLoader
        return this
    }

    /**
     * placeholder image resource id.
     * The placeholder image is always show during image loading.
     *
     * @param placeholderResId
     */
    fun placeholder(placeholderResId: Int): LoaderOptions {
        this.placeholderResId = placeholderResId
        return this
    }

    /**
     * error image resource id.
     * The same as [placeholder], when load image fail
     *
     * @param errorResId
     */
    fun error(errorResId: Int): LoaderOptions {
        this.errorResId = errorResId
        return this
    }

    /**
     * scale type [CIRCLE_CROP], replaces any scale type set before
     */
    fun circleCrop(): LoaderOptions {
        scaleType = 0
        // Clearing first keeps a single flag: centerCrop() then circleCrop() leaves 8, not 12.
        scaleType = scaleType or CIRCLE_CROP
        return this
    }

    /**
     * scale type [CENTER_CROP], replaces any scale type set before
     */
    fun centerCrop(): LoaderOptions {
        scaleType = 0
        scaleType = scaleType or CENTER_CROP
        return this
    }

    fun dontAnimate(): LoaderOptions {
        dontAnimate = true
        return this
    }

    /**
     * scale type [CENTER_INSIDE], replaces any scale type set before
     */
    fun centerInside(): LoaderOptions {
        scaleType = 0
        scaleType = scaleType or CENTER_INSIDE
        return this
    }

    /**
     * scale type [FIT_CENTER], replaces any scale type set before
     */
    fun fitCenter(): LoaderOptions {
        scaleType = 0
        scaleType = scaleType or FIT_CENTER
        return this
    }

    /**
     * header datas
     *
     * @param header
     */
    fun header(header: Map<String, String>): LoaderOptions {
        this.header = header
        return this
    }

    fun resize(targetWidth: Int, targetHeight: Int): LoaderOptions {
        this.targetWidth = targetWidth
        this.targetHeight = targetHeight
        return this
    }

    /**
     * image corner radius make by [RoundCornerTransformation]
     *
     * @param cornerRadius radii of the four corners
     */
    fun cornerRadius(cornerRadius: CornerRadius): LoaderOptions {
        this.cornerRadius = cornerRadius
        return this
    }

    /**
     * @param skipMemoryCache Set whether you want to skip the memory cache when load the image.
     */
    fun skipMemoryCache(skipMemoryCache: Boolean): LoaderOptions {
        this.skipMemoryCache = skipMemoryCache
        return this
    }

    /**
     * @param skipDiskCache Set whether you want to skip the disk cache source when load the image.
     */
    fun skipDiskCache(skipDiskCache: Boolean): LoaderOptions {
        this.skipDiskCache = skipDiskCache
        return this
    }

    companion object {
        /**
         * Distinct bits (1, 2, 4, 8), so each one can be tested with `and`.
         */
        const val FIT_CENTER = 1
        const val CENTER_INSIDE = 2
        const val CENTER_CROP = 4
        const val CIRCLE_CROP = 8
    }

    init {
        this.any = any
    }
}
