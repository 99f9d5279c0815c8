package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly; messages arriving after the owner is gone are dropped.
 */
public abstract class SafeHandler<T> extends Handler {

    private final WeakReference<T> ownerRef;

    public SafeHandler(Looper looper, T owner) {
        super(looper);
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        T owner = ownerRef.get();
        if (owner != null) {
            handleMessage(owner, msg);
        }
    }

    protected abstract void handleMessage(T owner, Message msg);
}
