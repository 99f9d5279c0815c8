/*
 * Mutable holder for transfer progress; every field starts at zero.
 */
package com.app.baseframework.okhttp.progress

/**
 * 上传/下载进度：百分比、已传字节数、总字节数
 */
class Progress {
    var progress: Int = 0
    var currentSize: Long = 0
    var totalSize: Long = 0
}
