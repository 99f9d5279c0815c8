/*
 * Adapts encoded image bytes to IImageSource: size reads only the image header, and
 * getBitmapByOptions decodes the full image with the caller's options.
 */
package com.talvonia.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Image source which is a ByteArray.
 */
open class ByteArrayImageSource(private val bytes: ByteArray) : IImageSource {

    override val size: Size get() =
        BitmapFactory.Options().run {
            // Bounds-only decoding allocates no pixels; only outWidth and outHeight are used, and
            // BitmapFactory sets them to -1 when the bytes cannot be decoded.
            inJustDecodeBounds = true
            inSampleSize = 1
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, this)
            Size(width = outWidth, height = outHeight)
        }

    override fun getBitmapByOptions(options: BitmapFactory.Options): Bitmap =
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)

    override val rotation: Int get() =
        0

    class Adapter : IImageSource.Adapter<ByteArray> {
        override fun get(context: Context, source: ByteArray): IImageSource {
            return ByteArrayImageSource(source)
        }
    }
}
