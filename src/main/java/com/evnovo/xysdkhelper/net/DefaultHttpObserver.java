package com.evnovo.xysdkhelper.net;

import android.log.L;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Hands a reply to onNext, an HTTP error with its body to onHttpError and any other failure to
 * onException. Nothing is cached, so fromCache is always false.
 */
public class DefaultHttpObserver<T> implements Observer<T> {
    private final String tag;

    public DefaultHttpObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(T t) {
        onNext(t, false);
    }

    public void onNext(T t, boolean fromCache) {
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof HttpException) {
            String json = null;
            ResponseBody body = ((HttpException) e).response().errorBody();
            try {
                json = body == null ? null : body.string();
            } catch (IOException ignored) {
                // An unreadable body counts as none.
            }
            onHttpError((HttpException) e, json, false);
        } else {
            onException(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public void onHttpError(HttpException httpException, String json, boolean fromCache) {
        L.e(tag, "http error " + httpException.code() + ": " + json);
    }

    public void onException(Throwable e) {
        L.e(tag, String.valueOf(e));
    }
}
