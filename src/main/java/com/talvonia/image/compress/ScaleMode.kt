/*
 * Runtime-retained annotation marking Int scale-mode values; its companion holds the four allowed
 * constants, 0 through 3.
 */
package com.talvonia.image.compress

/**
 * 缩放模式
 */
@Retention(
    AnnotationRetention.RUNTIME
)
annotation class ScaleMode {
    companion object {
        // 使用更大的百分比缩放
        const val SCALE_LARGER = 0

        // 使用更小的百分比缩放
        const val SCALE_SMALLER = 1

        // 按宽度缩放
        const val SCALE_WIDTH = 2

        // 按高度缩放
        const val SCALE_HEIGHT = 3
    }
}
