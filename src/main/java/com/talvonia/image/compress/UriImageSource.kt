/*
 * Serves an image behind a Uri as an IImageSource, built by the nested Adapter. Size and bitmap
 * are decoded fresh on every access, and rotation is re-read each time, so nothing is cached.
 */
package com.talvonia.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory.Options
import android.net.Uri
import com.talvonia.image.compress.utils.decodeBitmap
import com.talvonia.image.compress.utils.orientation

class UriImageSource(private val context: Context, private val uri: Uri) : IImageSource {
    class Adapter : IImageSource.Adapter<Uri> {
        override fun get(context: Context, source: Uri): IImageSource {
            return UriImageSource(context, source)
        }
    }

    override val size: Size get() {
        val options = Options()
        // Bounds-only options: only outWidth and outHeight are wanted from this decode, so its
        // return value is discarded.
        options.inJustDecodeBounds = true
        options.inSampleSize = 1
        uri.decodeBitmap(context, options)

        return Size(options.outWidth, options.outHeight)
    }

    override fun getBitmapByOptions(options: Options): Bitmap? {
        return uri.decodeBitmap(context, options)
    }

    override val rotation: Int get() {
        return uri.orientation(context)
    }
}
