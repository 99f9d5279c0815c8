/*
 * Wraps an array of bytes meant as Base64 text without encoding or checking it; the string view
 * and the string factory convert through UTF-8.
 */
package com.talvonia.image.compress.model

class Base64Wrap(val base64ByteArray: ByteArray) {

    val base64Str: String
        get() = String(base64ByteArray)

    companion object{

        @JvmStatic
        fun create(base64Str: String): Base64Wrap{
            return create(base64Str.toByteArray())
        }

        @JvmStatic
        fun create(byteArray: ByteArray): Base64Wrap{
            return Base64Wrap(byteArray)
        }
    }
}
