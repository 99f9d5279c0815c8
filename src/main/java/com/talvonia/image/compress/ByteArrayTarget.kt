package com.talvonia.image.compress

import android.graphics.Bitmap

import com.talvonia.image.compress.utils.compressByQuality

/**
 * A target which will be finally compressed into a [ByteArray].
 */
class ByteArrayTarget : IImageTarget<ByteArray> {
    override fun transcode(requestBuilder: RequestBuilder<*>, result: Bitmap): ByteArray {
        // Encodes in the request's format, with maxByteSize passed as the size limit.
        return result.compressByQuality(
            requestBuilder.format,
            requestBuilder.maxByteSize
        )
    }
}
