/*
 * Holds four corner radii, each defaulting to 0; ImageLoadUtil fills them with pixel values.
 */
package com.talvonia.imageloader

class CornerRadius @JvmOverloads constructor(
        val leftTop: Int = 0,
        val rightTop: Int = 0,
        val rightBottom: Int = 0,
        val leftBottom: Int = 0
)
