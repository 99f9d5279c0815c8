/*
 * Decodes the Base64 text once, at construction, with NO_WRAP, and hands the raw bytes to
 * ByteArrayImageSource, which does all sizing and decoding.
 */
package com.talvonia.image.compress

import android.content.Context
import android.util.Base64

import com.talvonia.image.compress.model.Base64Wrap

/**
 * Image source which is a Base64 [Base64Wrap].
 */
class Base64ImageSource(base64Wrap: Base64Wrap) : ByteArrayImageSource(
    Base64.decode(base64Wrap.base64ByteArray, Base64.NO_WRAP)
) {

    class Adapter : IImageSource.Adapter<Base64Wrap> {
        override fun get(context: Context, source: Base64Wrap): IImageSource {
            return Base64ImageSource(source)
        }
    }
}
