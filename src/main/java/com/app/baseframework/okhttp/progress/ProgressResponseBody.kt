/*
 * Wraps a download body so that every read from it passes through a counting source, which posts
 * the percent, bytes read and total to the listener on the Android main thread. Type and length
 * come from the wrapped body. source() builds the counting source once and caches it, so all reads
 * share one counter.
 */
package com.app.baseframework.okhttp.progress

import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
    private val mResponseBody: ResponseBody,
    private val mProgressListener: ProgressListener?
) : ResponseBody() {

    private val mProgress: Progress = Progress()
    private var mBufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return mResponseBody.contentType()
    }

    override fun contentLength(): Long {
        return mResponseBody.contentLength()
    }

    override fun source(): BufferedSource {
        if (mBufferedSource == null) {
            // A new wrapper on each call would restart the count at zero.
            mBufferedSource = source(mResponseBody.source()).buffer()
        }
        return mBufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {

            private var currentSize: Long = 0
            private var downloadCount = 0

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead: Long
                bytesRead = super.read(sink, byteCount)
                // A read of -1 marks the end of the stream and adds nothing, but still passes
                // through the progress check below.
                currentSize += if (bytesRead == -1L) 0 else bytesRead
                if (mProgressListener != null) {
                    val totalSize = contentLength()
                    val progress =
                        (currentSize * 1.0f / totalSize * 100).toInt()
                    // Throttle how often the listener is notified on the main thread
                    if (downloadCount == 0 || progress - 1 > downloadCount) {
                        downloadCount++
                        AndroidSchedulers.mainThread().scheduleDirect {
                            mProgress.progress = progress
                            mProgress.currentSize = currentSize
                            mProgress.totalSize = totalSize
                            mProgressListener.onProgress(mProgress)
                        }
                    }
                }
                return bytesRead
            }
        }
    }

}
