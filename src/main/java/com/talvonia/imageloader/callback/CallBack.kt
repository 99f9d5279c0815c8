package com.talvonia.imageloader.callback

/**
 * 加载结果回调. Implement it with a concrete T (e.g. CallBack<Bitmap>): the loader reads T from
 * the implementing class to decide what to decode to.
 */
interface CallBack<T> {

    fun onLoaded(result: T)

    fun onFailed(e: Exception?)
}
