/*
 * Turns the finished bitmap into bytes with the request's format and byte limit. It then writes
 * them to the file the request supplies.
 */
package com.talvonia.image.compress

import android.graphics.Bitmap
import com.talvonia.image.compress.utils.compressByQuality
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException

/**
 * Writes the quality-compressed bitmap to the request's output file.
 */
internal class FileImageTarget : IImageTarget<File> {
    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    override fun transcode(requestBuilder: RequestBuilder<*>, result: Bitmap): File {
        val outFile = requestBuilder.getOutFile()
        // The result must fit within maxByteSize.
        val byteArray = result.compressByQuality(
                requestBuilder.format,
                requestBuilder.maxByteSize
        )
        // writeBytes replaces any existing content of outFile.
        outFile.writeBytes(byteArray)
        return outFile
    }
}
