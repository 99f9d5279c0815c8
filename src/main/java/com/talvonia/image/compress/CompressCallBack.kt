package com.talvonia.image.compress

/**
 * Base class callback for onStart method, onSuccess method and onError method.
 */
interface CompressCallBack<T> {

    fun onStart()

    /**
     * T is the result type produced by the chosen target.
     */
    fun onSuccess(result: T)

    fun onError(throwable: Throwable)
}
