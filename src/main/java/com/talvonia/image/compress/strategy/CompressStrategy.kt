/*
 * Contract for turning a request into a TargetType, either synchronously through execute, which
 * may return null and may throw I/O or reflection errors, or asynchronously through a callback.
 */
package com.talvonia.image.compress.strategy

import com.talvonia.image.compress.CompressCallBack
import com.talvonia.image.compress.RequestBuilder
import java.io.IOException
import java.lang.reflect.InvocationTargetException

interface CompressStrategy<TargetType> {

    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun execute(requestBuilder: RequestBuilder<*>): TargetType?

    fun enqueue(requestBuilder: RequestBuilder<*>, callBack: CompressCallBack<TargetType>)

}
