/*
 * Wraps an upload body so that every byte it writes passes through a counting sink, which posts
 * the percent, bytes sent and total to the listener on the Android main thread. Type and length
 * come from the wrapped body, and writeTo builds a fresh counting sink per call, so a second write
 * starts counting from zero.
 */
package com.app.baseframework.okhttp.progress

import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val mRequestBody: RequestBody,
    private val mProgressListener: ProgressListener?
) : RequestBody() {

    private val mProgress = Progress()
    private var mBufferedSink: BufferedSink? = null

    override fun contentType(): MediaType? {
        return mRequestBody.contentType()
    }

    override fun contentLength(): Long {
        return mRequestBody.contentLength()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        mBufferedSink = sink(sink).buffer()
        mRequestBody.writeTo(mBufferedSink!!)
        // Flushing pushes the bytes still held in the buffer through the counting sink to the real
        // sink.
        mBufferedSink!!.flush()
    }

    private fun sink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {

            private var currentSize: Long = 0
            private var uploadCount = 0

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                currentSize += byteCount
                if (mProgressListener != null) {
                    val totalSize = contentLength()
                    // For 512 of 2048 bytes: 512 / 2048 * 100 = 25.
                    val progress = (currentSize * 1.0f / totalSize * 100).toInt()
                    // Throttle how often the listener is notified on the main thread
                    if (uploadCount == 0 || progress - 1 > uploadCount) {
                        uploadCount++
                        AndroidSchedulers.mainThread().scheduleDirect {
                            mProgress.progress = progress
                            mProgress.currentSize = currentSize
                            mProgress.totalSize = totalSize
                            mProgressListener.onProgress(mProgress)
                        }
                    }
                }
            }
        }
    }

}
