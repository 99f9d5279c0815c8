package com.talvonia.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.talvonia.image.compress.model.Base64Wrap
import com.talvonia.image.compress.naming.CacheNameFactory
import com.talvonia.image.compress.strategy.CompressStrategy
import com.talvonia.image.compress.strategy.FrameWorkStrategy
import com.talvonia.image.compress.utils.CLog
import com.talvonia.image.compress.utils.findImageSource
import com.talvonia.image.compress.utils.findImageTarget
import com.talvonia.image.compress.utils.getDefaultCacheDir
import java.io.File

/**
 * 请求
 */
open class RequestBuilder<TargetType> internal constructor(
    private val context: Context,
    private var source: Any?
) {
    private val imageFactories = mutableListOf<ImageFactory>()
    /**
     * Bound to the main looper so that callbacks wrapped by runInMainThread run on the UI thread
     * whatever thread the strategy uses.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var defaultCompressStrategy: CompressStrategy<TargetType>

    // 文件的输出路径。
    private var targetDir: String?

    // 文件名生成工厂类
    private var cacheNameFactory: CacheNameFactory

    internal var crop: Rect? = null

    internal var inPreferredConfig: Bitmap.Config
    internal var format: CompressFormat
    internal var quality: Int
    internal var maxByteSize: Long
    internal var maxWidth: Float
    internal var maxHeight: Float
    @ScaleMode
    internal var scaleMode: Int
    internal var ignoreIfSmaller: Boolean

    internal lateinit var imageSource: IImageSource
    internal lateinit var imageTarget: IImageTarget<*>

    // image target 的类型
    private lateinit var targetType: Class<*>

    /**
     * Global CompressorConfig values are copied once here, so later changes to CompressorConfig do
     * not reach a builder that already exists. DefaultImageFactory is appended after the
     * configured factories, so it is always the last entry searched.
     */
    init {
        imageFactories.addAll(CompressorConfig.imageFactories)
        imageFactories.add(DefaultImageFactory())

        targetDir = CompressorConfig.targetDir
        cacheNameFactory = CompressorConfig.cacheNameFactory
        inPreferredConfig = CompressorConfig.inPreferredConfig
        format = CompressorConfig.format
        quality = CompressorConfig.quality
        // This is not taken from CompressorConfig: every builder starts at 307200 bytes (300 ×
        // 1024) until maxByteSize() is called.
        maxByteSize = 307200L
        maxWidth = CompressorConfig.maxWidth
        maxHeight = CompressorConfig.maxHeight
        scaleMode = CompressorConfig.scaleMode
        ignoreIfSmaller = CompressorConfig.ignoreIfSmaller

        defaultCompressStrategy = FrameWorkStrategy()
    }

    fun asFile(): RequestBuilder<File> {
        return `as`(File::class.java)
    }

    fun asBitmap(): RequestBuilder<Bitmap> {
        return `as`(Bitmap::class.java)
    }

    fun asBase64(): RequestBuilder<Base64Wrap> {
        return `as`(Base64Wrap::class.java)
    }

    fun asByteArray(): RequestBuilder<ByteArray> {
        return `as`(ByteArray::class.java)
    }

    /**
     * This returns the same instance under an unchecked cast, so settings made before the call are
     * kept. If no `as` call happens, targetType stays uninitialized and prepare() throws, which
     * execute() or enqueue() then report.
     */
    fun <T> `as`(targetType: Class<T>): RequestBuilder<T> {
        this.targetType = targetType
        return this as RequestBuilder<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun execute(): TargetType? {
        // Any Exception, including prepare() failures, is logged and turned into null. Errors that
        // are not Exceptions still propagate.
        return try {
            prepare()
            defaultCompressStrategy.execute(this) as TargetType
        } catch (throwable: Exception) {
            CLog.e(throwable.message)
            null
        }
    }

    /**
     * Failures in prepare() call onError directly on the caller's thread. Only the callbacks
     * issued by the strategy are posted to the main thread.
     */
    fun enqueue(callBack: CompressCallBack<TargetType>) {
        try {
            prepare()
            defaultCompressStrategy
                .enqueue(this, runInMainThread(callBack))
        } catch (throwable: Exception) {
            CLog.e(throwable.message)
            callBack.onError(throwable)
        }
    }

    /**
     * This runs on every execute/enqueue. imageSource and imageTarget are assigned only after both
     * lookups succeed, so a failed call leaves the previous values untouched.
     */
    private fun prepare() {
        val source = this.source
        if (source == null) {
            throw Exception("failed to call enqueue. because the load method parameter is null.")
        }

        val imageSource = imageFactories.findImageSource(context, source)
        if (imageSource == null) {
            val throwable = Exception("failed to get IImageSource type: [" + source.javaClass + "].")
            throw throwable
        }

        val imageTarget =
            imageFactories.findImageTarget(targetType)
        if (imageTarget == null) {
            val throwable =
                Exception("failed to get IImageTarget type: [" + targetType + "].")
            throw throwable
        }

        this.imageSource = imageSource
        this.imageTarget = imageTarget
    }

    internal fun getOutFile(): File {
        // A null or empty directory falls back to the "compressor" cache dir. The fallback is
        // stored, so later calls skip this lookup.
        if (TextUtils.isEmpty(targetDir)) {
            targetDir = getDefaultCacheDir(context, "compressor").absolutePath
        }

        // The name comes from the factory for the current format, so format() must be set before
        // this is called.
        val filePath = targetDir + File.separator + cacheNameFactory.getFileName(format)
        CLog.d("The output file name was [$filePath].")

        return File(filePath)
    }

    /**
     * Set `true`, When both the width and height of the picture are smaller than the expected,
     * we will ignore this compression.
     *
     * @param ignoreIfSmaller Whether to ignore compression.
     */
    fun ignoreIfSmaller(ignoreIfSmaller: Boolean): RequestBuilder<TargetType> {
        this.ignoreIfSmaller = ignoreIfSmaller
        return this
    }

    /**
     * The area of the bitmap to crop.
     *
     * @param crop the position and width and height of the clipping.
     */
    fun crop(crop: Rect): RequestBuilder<TargetType> {
        this.crop = crop
        return this
    }

    /**
     * The strategy scheme to use for load.
     *
     * @param compressStrategy Policy interface.
     */
    fun compressStrategy(
        compressStrategy: CompressStrategy<TargetType>
    ): RequestBuilder<TargetType> {
        defaultCompressStrategy = compressStrategy
        return this
    }

    /**
     * The file name factory is used to generate file names.
     *
     * @param cacheNameFactory file name factory class.
     */
    fun cacheNameFactory(cacheNameFactory: CacheNameFactory): RequestBuilder<TargetType> {
        this.cacheNameFactory = cacheNameFactory
        return this
    }

    /**
     * Set the output directory of the compressed picture file.
     *
     * @param targetDir Output directory.
     */
    fun targetDir(targetDir: String): RequestBuilder<TargetType> {
        this.targetDir = targetDir
        return this
    }

    /**
     * Set the format type of the compressed picture.
     *
     * @param format bitmap format.
     */
    fun format(format: CompressFormat): RequestBuilder<TargetType> {
        this.format = format
        return this
    }

    /**
     * Set the maximum size in bytes.
     *
     * @param maxByteSize The maximum size specified in bytes.
     */
    fun maxByteSize(maxByteSize: Long): RequestBuilder<TargetType> {
        this.maxByteSize = maxByteSize
        return this
    }

    /**
     * The compressed quality, in the 0-100 range.
     *
     * @param quality Compression quality.
     */
    fun quality(quality: Int): RequestBuilder<TargetType> {
        this.quality = quality
        return this
    }

    /**
     * set the maximum width of the scaled picture.
     *
     * @param maxWidth The maximum width of the bitmap.
     */
    fun maxWidth(maxWidth: Float): RequestBuilder<TargetType> {
        this.maxWidth = maxWidth
        return this
    }

    /**
     * set the maximum height of the scaled picture.
     *
     * @param maxHeight The maximum height of the bitmap.
     */
    fun maxHeight(maxHeight: Float): RequestBuilder<TargetType> {
        this.maxHeight = maxHeight
        return this
    }

    /**
     * Set reduced mode.
     *
     * @param scaleMode [SCALE_LARGER], [SCALE_SMALLER],
     * [SCALE_WIDTH], or [SCALE_HEIGHT];
     */
    fun scaleMode(@ScaleMode scaleMode: Int): RequestBuilder<TargetType> {
        this.scaleMode = scaleMode
        return this
    }

    /**
     * Set the preferred image format.
     *
     * @param inPreferredConfig [ALPHA_8][Bitmap.Config.ALPHA_8],[RGB_565][Bitmap.Config.RGB_565],
     * [ARGB_4444][Bitmap.Config.ARGB_4444], [ARGB_8888][Bitmap.Config.ARGB_8888].
     */
    fun inPreferredConfig(inPreferredConfig: Bitmap.Config): RequestBuilder<TargetType> {
        this.inPreferredConfig = inPreferredConfig
        return this
    }

    /**
     * Each callback is posted rather than called inline. Delivery is always asynchronous, even
     * from the main thread, and keeps the order in which the strategy issued the calls.
     */
    private fun runInMainThread(callBack: CompressCallBack<TargetType>): CompressCallBack<TargetType> {
        return object : CompressCallBack<TargetType> {
            override fun onStart() {
                handler.post { callBack.onStart() }
            }

            override fun onSuccess(result: TargetType) {
                handler.post { callBack.onSuccess(result) }
            }

            override fun onError(throwable: Throwable) {
                handler.post { callBack.onError(throwable) }
            }
        }
    }
}
