package com.talvonia.image.compress

/**
 * Width and height of an image source in pixels; -1 when the source cannot be decoded.
 */
data class Size(val width: Int, val height: Int)
