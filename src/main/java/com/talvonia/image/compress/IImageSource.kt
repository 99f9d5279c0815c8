/*
 * Describes an image input that reports its dimensions and rotation, and decodes a bitmap using
 * caller-supplied options. Adapter builds one from a typed source.
 */
package com.talvonia.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

interface IImageSource {
    interface Adapter<T> {
        fun get(context: Context, source: T): IImageSource
    }

    val size: Size
    fun getBitmapByOptions(options: BitmapFactory.Options): Bitmap?

    val rotation: Int
}
