/*
 * Adapts an in-memory bitmap to IImageSource, reporting its own size and zero rotation, and
 * produces a downsampled copy by drawing it onto a smaller canvas rather than by decoding.
 */
package com.talvonia.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

/**
 * Image source which is a bitmap.
 */
open class BitmapImageSource(private val bitmap: Bitmap) : IImageSource {

    override val size: Size get() =
        Size(bitmap.width, bitmap.height)

    override fun getBitmapByOptions(options: BitmapFactory.Options): Bitmap {
        // Only inSampleSize is read from options. Example: 1000x800 with inSampleSize 4 gives
        // 250x200, ratios 0.25 and centre (125,100); the source is drawn at (-375,-300), and
        // scaling about the centre maps it onto 0..250 by 0..200.
        val width = (bitmap.width.toFloat() / options.inSampleSize.toFloat()).toInt()
        val height = (bitmap.height.toFloat() / options.inSampleSize.toFloat()).toInt()
        // The copy is always ARGB_8888, whatever inPreferredConfig asks for.
        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val ratioX = width.toFloat() / bitmap.width.toFloat()
        val ratioY = height.toFloat() / bitmap.height.toFloat()
        val middleX = width.toFloat() / 2.0f
        val middleY = height.toFloat() / 2.0f

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        val canvas = Canvas(newBitmap)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(
            bitmap,
            middleX - bitmap.width / 2,
            middleY - bitmap.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        return newBitmap
    }

    override val rotation: Int get() =
        0

    class Adapter : IImageSource.Adapter<Bitmap> {
        override fun get(context: Context, source: Bitmap): IImageSource {
            return BitmapImageSource(source)
        }
    }
}
