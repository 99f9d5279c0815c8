/*
 * Reusable transformer for compose(): subscription work runs on RxJava's io scheduler, and
 * downstream callbacks run on the Android main thread.
 */
package com.app.baseframework.okhttp.rx

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 在io线程请求，在主线程接收结果
 */
fun <T> ioToMain(): ObservableTransformer<T, T> {
    return ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
