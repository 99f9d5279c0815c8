package com.app.baseframework.okhttp.utils

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object IOUtil {

    /**
     * Copies the whole input to the output, then closes both, also when the copy fails.
     */
    @Throws(IOException::class)
    fun write(inputStream: InputStream, outputStream: OutputStream) {
        inputStream.use { input ->
            outputStream.use { output ->
                input.copyTo(output)
                output.flush()
            }
        }
    }
}
