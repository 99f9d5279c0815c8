/*
 * Image helpers for a compressor. They read EXIF rotation from a file or content Uri, decode and
 * rotate bitmaps, and shrink lossy output by binary-searching the quality. They also estimate
 * bytes per pixel, write bytes to disk and pick a cache directory. The factory list helpers return
 * the first factory that gives a non-null source or target, so list order decides precedence. Most
 * failures come back as 0, null, false or an empty array instead of being thrown.
 */
package com.talvonia.image.compress.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.talvonia.image.compress.IImageSource
import com.talvonia.image.compress.IImageTarget
import com.talvonia.image.compress.ImageFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Maps the EXIF orientation tag to clockwise degrees; mirrored, undefined or unreadable
 * orientations all give 0.
 */
internal fun File.orientation(): Int {
    return try {
        when (ExifInterface(absolutePath).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        e.printStackTrace()
        return 0
    }
}

internal fun Uri.orientation(context: Context): Int {
    // Reading EXIF from an InputStream needs API 24, so older devices always report 0 here.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try {
            // A null stream from the resolver also means no rotation.
            val ins = context.contentResolver.openInputStream(this) ?: return 0
            ins.use {
                when (ExifInterface(it).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return 0
        }
    } else {
        0
    }
}

internal fun Uri.decodeBitmap(context: Context, options: BitmapFactory.Options): Bitmap? {

    return try {
        val ins = context.contentResolver.openInputStream(this)
        // When options.inJustDecodeBounds is set, decodeStream returns null and only fills
        // outWidth/outHeight; use closes the stream either way.
        ins.use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        null
    }
}

/**
 * A null bitmap, or one with zero width or height, counts as empty.
 */
internal fun Bitmap?.isEmpty(): Boolean {
    return this == null || this.width == 0 || this.height == 0
}

internal fun Bitmap?.isNotEmpty(): Boolean {
    return !this.isEmpty()
}

/**
 * Bytes held by the pixel buffer; 0 for a null bitmap.
 */
internal fun Bitmap?.size(): Int {
    return this?.byteCount ?: 0
}

internal fun Bitmap.toByteArray(
    format: Bitmap.CompressFormat,
    quality: Int
): ByteArray {
    val baos = ByteArrayOutputStream()
    this.compress(format, quality, baos)
    return baos.toByteArray()
}


/**
 * 图片压缩
 * */
internal fun Bitmap.compressByQuality(
    format: Bitmap.CompressFormat,
    maxByteSize: Long,
    recycle: Boolean = true
): ByteArray {
    // This early return happens before any recycling, so the bitmap stays usable.
    if (isEmpty() || maxByteSize <= 0) {
        return byteArrayOf()
    }
    val baos = ByteArrayOutputStream()
    this.compress(format, 100, baos) // 质量压缩到原来的100%
    // PNG is lossless and ignores quality, so the quality-100 bytes are returned whatever their
    // size.
    if (format == Bitmap.CompressFormat.PNG) {
        if (recycle && !this.isRecycled) this.recycle()
        return baos.toByteArray()
    }

    if (baos.size() <= maxByteSize) {
        // 原来的尺寸就比要求的小
    } else {
        baos.reset()
        this.compress(format, 0, baos)
        // If even quality 0 is at or over the limit, those quality-0 bytes are returned as the
        // smallest possible result.
        if (baos.size() >= maxByteSize) {
            // 最低质量的0%都大于预期值
        } else {
            // Binary search over quality, where fit keeps the highest quality seen under the
            // limit. Example with limit 50000: mid 50 gives 60000, so end becomes 49; mid 24 gives
            // 40000, so fit becomes 24 and st becomes 25; this repeats until st reaches end. An
            // exact size match stops early with those bytes in the buffer.
            var st = 0
            var end = 100
            var mid = 0
            var fit = 0
            while (st < end) {
                mid = (st + end) / 2
                baos.reset()
                this.compress(format, mid, baos)
                val len = baos.size()
                when {
                    len.toLong() == maxByteSize -> break

                    len > maxByteSize -> end = mid - 1


                    else -> {
                        fit = mid
                        st = mid + 1
                    }
                }
            }
            // If the last probe was over the limit, the buffer holds oversized bytes, so it is
            // refilled at the highest quality that was tried and fitted.
            if (end == mid - 1) {
                baos.reset()
                this.compress(format, fit, baos)
            }
        }
    }
    // By default the bitmap is recycled, so the caller must not draw it afterwards; pass recycle =
    // false to keep it.
    if (recycle && !this.isRecycled) this.recycle()
    return baos.toByteArray()
}

/**
 * Angle 0 returns the same instance; other angles build a new filtered bitmap, and the source is
 * not recycled here.
 */
internal fun Bitmap.rotate(angle: Int): Bitmap {
    if (angle == 0) return this
    val matrix = Matrix()
    matrix.postRotate(angle.toFloat())
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
}

/**
 * bitmap 内存占用计算
 */
internal fun Bitmap.Config?.size(): Int {
    // Bytes per pixel for a config; null or unlisted configs count as 4, and RGBA_F16 counts as 8
    // on API 26+.
    return when (this) {
        Bitmap.Config.ALPHA_8 -> 1
        Bitmap.Config.ARGB_4444, Bitmap.Config.RGB_565 -> 2
        Bitmap.Config.ARGB_8888 -> 4
        else -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this == Bitmap.Config.RGBA_F16) 8 else 4
        }
    }
}

internal fun BitmapFactory.Options.pixelSize(): Int {
    // outConfig is only read on API 26+; earlier versions assume 4 bytes (ARGB_8888).
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) this.outConfig.size() else 4
}

/**
 * Overwrites the file; returns false on an IOException, and the stream is closed in every case.
 */
fun ByteArray.saveTo(file: File): Boolean {
    var ous: FileOutputStream? = null
    try {
        ous = FileOutputStream(file)
        ous.write(this)
        ous.flush()
        return true
    } catch (e: IOException) {
        e.printStackTrace()
        return false
    } finally {
        ous?.close()
    }
}

/**
 * Copies in 1 KB chunks and closes both streams on success and on failure alike, so callers cannot
 * reuse them afterwards.
 */
internal fun copy(ins: InputStream, os: OutputStream): Boolean {
    val buffer = ByteArray(1024)
    try {
        var len = ins.read(buffer)
        while (len > 0) {
            os.write(buffer, 0, len)
            len = ins.read(buffer)
        }
    } catch (e: IOException) {
        CLog.e("Error copying file : $e")
        e.printStackTrace()
        return false
    } finally {
        ins.close()
        os.close()
    }
    return true
}


internal fun List<ImageFactory>.findImageSource(
    context: Context,
    source: Any
): IImageSource? {
    for (factory in this) {
        // The runtime class of source is passed along with the object so that each factory can
        // decide by type.
        factory.source(context, source.javaClass, source)?.let { return it }
    }
    return null
}

internal fun List<ImageFactory>.findImageTarget(targetType: Class<*>): IImageTarget<*>? {
    for (factory in this) {
        factory.target(targetType)?.let { return it }
    }
    return null
}

/**
 * Uses the external cache when external storage is mounted, otherwise the internal cache, and
 * creates the subdirectory if it is missing.
 */
internal fun getDefaultCacheDir(context: Context, cacheName: String): File {
    val result = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        File(context.externalCacheDir, cacheName)
    } else {
        File(context.cacheDir, cacheName)
    }
    if (!result.exists()) {
        result.mkdirs()
    }
    return result
}
