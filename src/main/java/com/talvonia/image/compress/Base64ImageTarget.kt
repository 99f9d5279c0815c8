/*
 * Turns a finished bitmap into Base64: it compresses with the builder's format and maxByteSize
 * through compressByQuality, then encodes the bytes with NO_WRAP so the text has no line breaks.
 */
package com.talvonia.image.compress

import android.graphics.Bitmap
import android.util.Base64

import com.talvonia.image.compress.model.Base64Wrap
import com.talvonia.image.compress.utils.compressByQuality

/**
 * A target which will be finally compressed into [Base64Wrap].
 */
class Base64ImageTarget : IImageTarget<Base64Wrap> {
    override fun transcode(requestBuilder: RequestBuilder<*>, result: Bitmap): Base64Wrap {
        val bytes = result.compressByQuality(
            requestBuilder.format,
            requestBuilder.maxByteSize
        )
        return Base64Wrap.create(Base64.encode(bytes, Base64.NO_WRAP))
    }
}
