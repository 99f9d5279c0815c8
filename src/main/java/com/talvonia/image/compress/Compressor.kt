/*
 * Entry point for compression: every load overload, including the path string wrapped as a File,
 * passes its source unchanged to loadGeneric, which builds a RequestBuilder<ByteArray> for this
 * context and calls asByteArray on it; with() is a static factory callable from Java.
 */
package com.talvonia.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.talvonia.image.compress.model.Base64Wrap

import java.io.File

/**
 * This class helps images compression, from images like a File, a Bitmap or a ByteArray.
 */
class Compressor(private val context: Context) {

    fun load(file: File) = loadGeneric(file)

    fun load(filePath: String) = load(File(filePath))

    fun load(bitmap: Bitmap) = loadGeneric(bitmap)

    fun load(byteArray: ByteArray) = loadGeneric(byteArray)

    fun load(base64: Base64Wrap) = loadGeneric(base64)

    fun load(uri: Uri) = loadGeneric(uri)

    private fun loadGeneric(source: Any) = RequestBuilder<ByteArray>(context, source).asByteArray()

    companion object {
        @JvmStatic
        fun with(context: Context) = Compressor(context)
    }
}
