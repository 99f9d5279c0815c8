/*
 * Routes incoming deep links to handlers registered by scheme, host and path. Before init, the
 * host sets the splash and main activity classes. init then watches activity creation to track
 * cold boot and to replay a saved link once the main activity exists. A link arriving during cold
 * boot is stored and the splash screen is started, so the app boots normally first; later links go
 * straight to their handler.
 */
package com.talvonia.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class SmgDeepLink {
    private static final String TAG = "SmgDeepLink";
    /**
     * Static and holds one link; a second cold-boot link arriving before the main activity appears
     * replaces the first.
     */
    private static Uri sPendingUri;

    private Class<?> mSplashActivityClass;
    private Class<?> mMainActivityClass;

    /**
     * Keys are links without query or fragment; a registration must use that form to be matched.
     */
    private final Map<Uri, DeepLinkCallBack> mDeepLinkCallBacks = new ConcurrentHashMap<>();
    /**
     * Starts true and turns false once the splash activity is created, so dispatches before that
     * are deferred.
     */
    private boolean mIsColdBoot = true;

    public static class Holder {
        private static final SmgDeepLink sInstance = new SmgDeepLink();
    }

    public static SmgDeepLink getInstance(){
        return Holder.sInstance;
    }

    public SmgDeepLink mainActivity(Class<?> mainActivityClass) {
        mMainActivityClass = mainActivityClass;
        return this;
    }

    public SmgDeepLink splashActivity(Class<?> splashActivityClass) {
        mSplashActivityClass = splashActivityClass;
        return this;
    }

    public SmgDeepLink register(Uri uri, DeepLinkCallBack deepLinkCallBack) {
        mDeepLinkCallBacks.put(uri, deepLinkCallBack);
        return this;
    }

    public SmgDeepLink unRegister(Uri uri) {
        mDeepLinkCallBacks.remove(uri);
        return this;
    }

    public void init(Application application) {
        // Both activity classes must be set before init, or it throws NullPointerException with
        // these messages.
        Objects.requireNonNull(mSplashActivityClass, "splashActivityClass cannot be null");
        Objects.requireNonNull(mMainActivityClass, "mainActivityClass cannot be null");
        Objects.requireNonNull(application, "application cannot be null");

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Compares exact classes, so a subclass of the splash activity does not end cold
                // boot.
                if (mIsColdBoot && activity.getClass() == mSplashActivityClass) {
                    mIsColdBoot = false;
                }
                if (activity.getClass() == mMainActivityClass) {
                    // Each creation of the main activity tries the pending link; it is cleared
                    // after the first try, so later creations find null.
                    dispatchPendingUri(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public void dispatchUri(Activity activity, DispatchCallBack callBack) {
        Uri uri = activity.getIntent().getData();
        Log.d(TAG, "dispatchUri [uri => " + uri  + " , isColdBoot => " + mIsColdBoot + "]");

        if (uri == null) {
            callBack.callBack();
            return;
        }

        // Cold boot: remember the link, start the splash screen and finish this activity; creating
        // the main activity later replays the link.
        if (mIsColdBoot) {
            sPendingUri = uri;
            activity.startActivity(new Intent(activity, getInstance().mSplashActivityClass));
            callBack.callBack();
            return;
        }

        DeepLinkCallBack callback = mDeepLinkCallBacks.get(new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(uri.getHost())
                .path(uri.getPath())
                .build());
        if (callback != null) {
            // Completion is left to the handler; the link activity finishes only when the handler
            // calls back.
            callback.callBack(activity,uri,callBack);
            return;
        }
        // No handler matched, so finish without acting.
        callBack.callBack();
    }

    void dispatchPendingUri(Activity activity) {
        Uri uri = sPendingUri;
        Log.d(TAG, "dispatchPendingUri [uri => " + uri + "]");
        if (uri == null) {
            return;
        }

        DeepLinkCallBack callBack = mDeepLinkCallBacks.get(new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(uri.getHost())
                .path(uri.getPath())
                .build());

        if (callBack != null) {
            // Completion callback is empty, since no link activity is waiting to finish here.
            callBack.callBack(activity, uri,() -> {
            });
        }
        // Cleared whether or not a handler matched, so an unmatched link is dropped.
        sPendingUri = null;
    }





}
