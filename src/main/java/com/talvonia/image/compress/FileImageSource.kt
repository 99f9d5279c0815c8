/*
 * Adapts a file on disk to IImageSource. The Adapter builds one per file, and size, decoding and
 * rotation all read the same path again on each access.
 */
package com.talvonia.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.talvonia.image.compress.utils.orientation
import java.io.File

internal class FileImageSource(val file: File) : IImageSource {

    class Adapter : IImageSource.Adapter<File> {
        override fun get(context: Context, source: File): IImageSource {
            return FileImageSource(source)
        }
    }


    override val size: Size
        get() {
            val options = BitmapFactory.Options().apply {
                // This pass reads only the header, allocating no pixels. On a decode error
                // BitmapFactory sets outWidth to -1.
                inJustDecodeBounds = true
                inSampleSize = 1
            }
            BitmapFactory.decodeFile(file.absolutePath, options)
            return Size(options.outWidth, options.outHeight)
        }

    override fun getBitmapByOptions(options: BitmapFactory.Options): Bitmap {
        // Sampling and config come from the caller's options.
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }

    override val rotation: Int
        get() = file.orientation()

}
