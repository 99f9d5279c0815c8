package com.talvonia.image.compress

import android.graphics.Bitmap

/**
 * A target which will be finally compressed into a [Bitmap].
 */
class BitmapImageTarget : IImageTarget<Bitmap> {
    override fun transcode(requestBuilder: RequestBuilder<*>, result: Bitmap): Bitmap {
        // Returned unchanged; format and maxByteSize are not applied.
        return result
    }
}
