/*
 * Turns a request's image source into a Bitmap with the Android framework. When a crop is set, it
 * first decodes at full size, rotates and crops. It then picks target dimensions from the scale
 * mode and box limits, decodes with a power-of-two sample size, scales to the exact size with a
 * Matrix and rotates last. execute runs this on the calling thread, while enqueue runs it on
 * AsyncTask's serial executor and reports through the callback. Both store the request in a field
 * before cropAndCompress runs, and cropAndCompress sets the source-size fields that the size
 * calculations read.
 */
package com.talvonia.image.compress.strategy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.AsyncTask
import com.talvonia.image.compress.BitmapImageSource
import com.talvonia.image.compress.CompressCallBack
import com.talvonia.image.compress.IImageSource
import com.talvonia.image.compress.RequestBuilder
import com.talvonia.image.compress.ScaleMode
import com.talvonia.image.compress.utils.CLog
import com.talvonia.image.compress.utils.rotate
import java.io.IOException
import java.lang.reflect.InvocationTargetException

/**
 * Describe:使用系统压缩，边界条件的判断
 */
class FrameWorkStrategy<TargetType> : CompressStrategy<TargetType> {
    /**
     * Source size in displayed orientation (after the crop when there is one); cropAndCompress
     * writes both before the size calculations divide by them.
     */
    private var srcWidth: Int = 0
    private var srcHeight: Int = 0
    /**
     * Set by execute or enqueue; every private method reads it, so it must be assigned before
     * cropAndCompress runs.
     */
    private lateinit var requestBuilder: RequestBuilder<*>

    /**
     * 根据缩放模式计算宽度
     */
    private fun calculateRequiredWidth(imgRatio: Float, reqRatio: Float): Int {
        // Picks the output width for the scale mode; calculateRequiredHeight follows the same
        // branches, so the pair either keeps the source aspect or fills the box.
        val reqWidth: Int
        with(requestBuilder) {
            when (scaleMode) {
                // SCALE_WIDTH pins the width to maxWidth and lets the height follow the aspect.
                ScaleMode.SCALE_WIDTH -> reqWidth = maxWidth.toInt()
                ScaleMode.SCALE_HEIGHT -> {
                    // Width follows the aspect from the fixed height: 4000x3000 with maxHeight
                    // 1000 gives 4000*1000/3000 = 1333.
                    reqWidth = (srcWidth * maxHeight / srcHeight).toInt()
                }
                // Fits inside the box: an image relatively taller than the box (imgRatio <
                // reqRatio) is bound by maxHeight, otherwise by maxWidth.
                ScaleMode.SCALE_LARGER ->
                    if (srcHeight > maxHeight || srcWidth > maxWidth) {
                        reqWidth = if (imgRatio < reqRatio) {
                            val ratio = maxHeight / srcHeight
                            (srcWidth * ratio).toInt()
                        } else if (imgRatio > reqRatio) {
                            maxWidth.toInt()
                        } else {
                            maxWidth.toInt()
                        }
                    } else {
                        // A source within both limits is scaled up to fit the box, keeping its
                        // aspect; ignoreIfSmaller is what skips that upscale.
                        reqWidth = if (imgRatio < reqRatio) (srcWidth * maxHeight / srcHeight).toInt() else maxWidth.toInt()
                    }
                // Fills the box: a relatively taller image takes maxWidth and a wider one takes
                // maxHeight, so the other side can exceed its limit.
                ScaleMode.SCALE_SMALLER ->
                    if (srcHeight > maxHeight || srcWidth > maxWidth) {
                        reqWidth = if (imgRatio < reqRatio) {
                            maxWidth.toInt()
                        } else if (imgRatio > reqRatio) {
                            val ratio = maxHeight / srcHeight
                            (srcWidth * ratio).toInt()
                        } else {
                            maxWidth.toInt()
                        }
                    } else {
                        reqWidth = if (imgRatio > reqRatio) (srcWidth * maxHeight / srcHeight).toInt() else maxWidth.toInt()
                    }
                else -> reqWidth = maxWidth.toInt()
            }
        }
        return reqWidth
    }

    /**
     * 根据缩放模式计算高度
     */
    private fun calculateRequiredHeight(imgRatio: Float, reqRatio: Float): Int {
        val reqHeight: Int
        with(requestBuilder) {
            when (scaleMode) {
                ScaleMode.SCALE_WIDTH -> {
                    // The 1f factor keeps the ratio fractional: 4000x3000 with maxWidth 1000 gives
                    // 0.25 and a height of 750.
                    val ratio = 1f * maxWidth / srcWidth
                    reqHeight = (srcHeight * ratio).toInt()
                }
                ScaleMode.SCALE_HEIGHT -> reqHeight = maxHeight.toInt()
                ScaleMode.SCALE_LARGER ->
                    if (srcHeight > maxHeight || srcWidth > maxWidth) {
                        if (imgRatio < reqRatio) {
                            reqHeight = maxHeight.toInt()
                        } else if (imgRatio > reqRatio) {
                            val ratio = maxWidth / srcWidth
                            reqHeight = (srcHeight * ratio).toInt()
                        } else {
                            reqHeight = maxHeight.toInt()
                        }
                    } else {
                        reqHeight = if (imgRatio > reqRatio) (srcHeight * maxWidth / srcWidth).toInt() else maxHeight.toInt()
                    }
                ScaleMode.SCALE_SMALLER ->
                    if (srcHeight > maxHeight || srcWidth > maxWidth) {
                        if (imgRatio < reqRatio) {
                            val ratio = maxWidth / srcWidth
                            reqHeight = (srcHeight * ratio).toInt()
                        } else if (imgRatio > reqRatio) {
                            reqHeight = maxHeight.toInt()
                        } else {
                            reqHeight = maxHeight.toInt()
                        }
                    } else {
                        reqHeight = if (imgRatio < reqRatio) (srcHeight * maxWidth / srcWidth).toInt() else maxHeight.toInt()
                    }
                else -> reqHeight = maxHeight.toInt()
            }
        }
        return reqHeight
    }

    private fun calculateInSampleSize(reqWidth: Int, reqHeight: Int): Int {
        // Doubles while half the source still reaches the request on both sides, and stays 1 when
        // the source already fits. For example, 4000x3000 against 1000x750 passes at 1 (2000x1500)
        // and at 2 (1000x750), then fails at 4, giving a 1000x750 decode.
        var inSampleSize = 1
        if (srcHeight > reqHeight || srcWidth > reqWidth) {
            val halfHeight = srcHeight / 2
            val halfWidth = srcWidth / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 忽略尺寸时将质量设为最高
     */
    private fun adjustQuality(shouldIgnoreForSize: Boolean) {
        if (shouldIgnoreForSize) {
            requestBuilder.quality = 100
        }
    }

    /**
     * 输出图片的函数体
     */
    private fun cropAndCompress(): Bitmap? {
        // Returns the final bitmap, or null when decoding fails. A crop is applied after rotation,
        // so that path skips the final rotation, which needCrop tracks.
        var needCrop = false
        val degree = requestBuilder.imageSource.rotation
        var targetSource: IImageSource = requestBuilder.imageSource
        if (requestBuilder.crop != null) {
            needCrop = true
            val options = BitmapFactory.Options()
            // The crop source is decoded unsampled, so the crop rectangle is read in
            // full-resolution pixels of the rotated image.
            options.inSampleSize = 1
            val tempBitmap = getRotatedBitmap(degree, targetSource.getBitmapByOptions(options))
                ?: return null
            // The crop rectangle is clamped to the bitmap bounds on every edge.
            val x = Math.max(0, requestBuilder.crop!!.left)
            val y = Math.max(0, requestBuilder.crop!!.top)
            val w = Math.min(requestBuilder.crop!!.right, tempBitmap.width) - x
            val h = Math.min(requestBuilder.crop!!.bottom, tempBitmap.height) - y
            val bitmap = Bitmap.createBitmap(tempBitmap, x, y, w, h)
            targetSource = BitmapImageSource(bitmap)
        }

        val size = targetSource.size
        // Without a crop the rotation comes last, so the limits are computed in displayed orientation.
        val swapAxes = !needCrop && degree % 180 != 0
        // A 90 degree source stored as 4000x3000 is measured as 3000x4000.
        val imgWidth = if (swapAxes) size.height else size.width
        val imgHeight = if (swapAxes) size.width else size.height

        this.srcWidth = imgWidth
        this.srcHeight = imgHeight

        val imgRatio = imgWidth * 1f / imgHeight
        // Comparing imgRatio with reqRatio shows whether the image is relatively wider or taller
        // than the box, which picks the binding side.
        val reqRatio = requestBuilder.maxWidth * 1f / requestBuilder.maxHeight

        //计算合适的宽度
        val reqWidth = calculateRequiredWidth(imgRatio, reqRatio)
        //计算合适的高度
        val reqHeight = calculateRequiredHeight(imgRatio, reqRatio)

        val options = BitmapFactory.Options()
        // Sampling decodes close to the target cheaply; the Matrix below does the exact fit.
        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight)
        options.inTempStorage = ByteArray(16 * 1024)
        options.inJustDecodeBounds = false
        options.inPreferredConfig = requestBuilder.inPreferredConfig
        val sampledBitmap = targetSource.getBitmapByOptions(options)

        val shouldIgnoreForSize = requestBuilder.ignoreIfSmaller
        // With ignoreIfSmaller, a target larger than the source on either side skips the upscale
        // and returns the sampled bitmap, rotated unless cropped; a null decode passes through as
        // null.
        if (shouldIgnoreForSize && (reqWidth > imgWidth || reqHeight > imgHeight)) {
            if (needCrop) {
                return sampledBitmap
            } else {
                return getRotatedBitmap(degree, sampledBitmap)
            }
        }
        if (sampledBitmap == null) {
            return null
        }

        // The sample is still in stored orientation, so with swapped axes the targets swap back. A
        // 750x1000 target on a stored 1000x750 sample gives scales of 1 and 1, and the rotation
        // then yields 750x1000.
        val scaleX = (if (swapAxes) reqHeight else reqWidth) * 1.0f / sampledBitmap.width
        val scaleY = (if (swapAxes) reqWidth else reqHeight) * 1.0f / sampledBitmap.height
        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY)
        val scaleBitmap = Bitmap.createBitmap(
            sampledBitmap,
            0,
            0,
            sampledBitmap.width,
            sampledBitmap.height,
            matrix,
            true
        )
        // The crop path rotated before cropping, so rotating here would turn the image twice.
        if (needCrop) {
            return scaleBitmap
        }
        return getRotatedBitmap(degree, scaleBitmap)
    }

    override fun enqueue(
        requestBuilder: RequestBuilder<*>,
        callBack: CompressCallBack<TargetType>
    ) {
        // Set before submitting, because cropAndCompress reads the field on the executor thread.
        this.requestBuilder = requestBuilder
        // SERIAL_EXECUTOR runs tasks one at a time; every callback, onStart included, is called on
        // that background thread.
        AsyncTask.SERIAL_EXECUTOR.execute {
            try {
                callBack.onStart()
                val resultBitmap = cropAndCompress()
                if (resultBitmap == null) {
                    callBack.onError(Exception("failed to compress image"))
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val targetType =
                        requestBuilder.imageTarget.transcode(requestBuilder, resultBitmap) as TargetType
                    callBack.onSuccess(targetType)
                }
            } catch (e: Exception) {
                callBack.onError(e)
                CLog.e(e.message)
            } catch (e: OutOfMemoryError) {
                callBack.onError(e)
                CLog.e(e.message)
            }
        }
    }

    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    override fun execute(requestBuilder: RequestBuilder<*>): TargetType? {
        this.requestBuilder = requestBuilder
        val bitmap = cropAndCompress()
        if (bitmap == null) {
            return null
        } else {
            @Suppress("UNCHECKED_CAST")
            return requestBuilder.imageTarget.transcode(requestBuilder, bitmap) as TargetType
        }
    }

    private fun getRotatedBitmap(
        degree: Int,
        bitmap: Bitmap?
    ): Bitmap? {
        // Null passes through so a failed decode stays null; degree 0 returns the same bitmap.
        if (bitmap == null) {
            return bitmap
        }
        return if (degree != 0) {
            bitmap.rotate(degree)
        } else {
            bitmap
        }
    }
}
