/*
 * Converts a processed bitmap into an output of type TargetType, using settings from the request
 * builder.
 */
package com.talvonia.image.compress

import android.graphics.Bitmap
import java.io.IOException
import java.lang.reflect.InvocationTargetException

interface IImageTarget<TargetType> {
    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun transcode(requestBuilder: RequestBuilder<*>, result: Bitmap): TargetType
}
