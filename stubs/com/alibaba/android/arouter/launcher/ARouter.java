// Stand-in for ARouter (com.alibaba:arouter-api 1.5.2: built on the support library, and its route
// tables are found only inside an APK). Keeps the called members: init finds the app's @Route
// classes (LogisticsCenter), build makes a Postcard, navigation starts the activity (extras,
// request code, transition) or hands back the provider, and reports through NavigationCallback.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

public final class ARouter {
    private static final String TAG = "ARouter::";
    private static volatile ARouter instance = null;
    private static volatile boolean hasInit = false;
    private static volatile boolean debuggable = false;
    private static volatile boolean logging = false;
    private static Context mContext;

    private ARouter() {
    }

    /** Once per application (a host such as Robolectric makes a new one for each test). */
    public static synchronized void init(Application application) {
        // Unlike the library, whose init does its work only on the first call, this stub runs it
        // again whenever a different Application is passed.
        if (!hasInit || mContext != application) {
            mContext = application;
            LogisticsCenter.init(application);
            hasInit = true;
            log("ARouter init success!");
        }
    }

    public static ARouter getInstance() {
        if (!hasInit) {
            throw new InitException(TAG + "ARouter::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new ARouter();
                }
            }
        }
        return instance;
    }

    public static synchronized void openDebug() {
        debuggable = true;
        log("ARouter openDebug");
    }

    public static synchronized void openLog() {
        logging = true;
        log("ARouter openLog");
    }

    private static void log(String message) {
        if (logging) {
            Log.i(TAG, message);
        }
    }

    /**
     * The library first rewrites the path through a registered PathReplaceService; this stub uses
     * the path, and below the Uri, as given.
     */
    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new HandlerException(TAG + "Parameter is invalid!");
        }
        return new Postcard(path, extractGroup(path), null);
    }

    public Postcard build(Uri url) {
        if (null == url || TextUtils.isEmpty(url.toString())) {
            throw new HandlerException(TAG + "Parameter invalid!");
        }
        return new Postcard(url.getPath(), extractGroup(url.getPath()), url);
    }

    /** The first path segment; a path that does not start with '/' cannot be routed. */
    private String extractGroup(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            throw new HandlerException(TAG + "Extract the default group failed, the path must be start with '/' and contain more than 2 '/'!");
        }
        int end = path.indexOf("/", 1);
        return end > 1 ? path.substring(1, end) : null;
    }

    /** The provider whose class implements the service, or null when no route offers it. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        try {
            Postcard postcard = LogisticsCenter.buildProvider(service);
            if (null == postcard) {
                return null;
            }
            LogisticsCenter.completion(postcard);
            return (T) postcard.getProvider();
        } catch (NoRouteFoundException ex) {
            Log.w(TAG, ex.getMessage());
            return null;
        }
    }

    public Object navigation(Context mContext, Postcard postcard, int requestCode, NavigationCallback callback) {
        // No interceptors run in this stub, so onInterrupt is never called, unlike the library,
        // which passes postcards that are not on the green channel through its interceptor chain
        // first.
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException ex) {
            Log.w(TAG, ex.getMessage());
            if (debuggable) {
                Toast.makeText(ARouter.mContext, "There's no route matched!\n Path = [" + postcard.getPath() + "]\n Group = [" + postcard.getGroup() + "]", Toast.LENGTH_LONG).show();
            }
            // Without a callback the library hands the lost postcard to a registered
            // DegradeService; this stub only logs it.
            if (null != callback) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (null != callback) {
            callback.onFound(postcard);
        }
        final Context currentContext = null == mContext ? ARouter.mContext : mContext;
        switch (postcard.getType()) {
            case ACTIVITY:
                final Intent intent = new Intent(currentContext, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                if (!(currentContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Runnable start = () -> startActivity(requestCode, currentContext, intent, postcard, callback);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    start.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(start);
                }
                break;
            case PROVIDER:
                return postcard.getProvider();
            // A fragment route gives null here, whereas the library creates and returns the
            // fragment instance.
            default:
                return null;
        }
        return null;
    }

    private void startActivity(int requestCode, Context currentContext, Intent intent, Postcard postcard, NavigationCallback callback) {
        // With a request code but a non-Activity context this stub still starts the activity,
        // while the library only logs a warning and starts nothing.
        if (requestCode >= 0 && currentContext instanceof Activity) {
            ((Activity) currentContext).startActivityForResult(intent, requestCode);
        } else {
            currentContext.startActivity(intent);
        }
        if ((-1 != postcard.getEnterAnim() && -1 != postcard.getExitAnim()) && currentContext instanceof Activity) {
            ((Activity) currentContext).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
        }
        if (null != callback) {
            callback.onArrival(postcard);
        }
    }

    /** Thrown when the router is used before init. */
    public static class InitException extends RuntimeException {
        InitException(String message) {
            super(message);
        }
    }
}
