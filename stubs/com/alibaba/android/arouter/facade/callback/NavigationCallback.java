// Stand-in for ARouter (com.alibaba:arouter-api): callback of a navigation.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    /** A route was found for the postcard. */
    void onFound(Postcard postcard);

    /** No route matches the postcard's path. */
    void onLost(Postcard postcard);

    /** The target activity was started. */
    void onArrival(Postcard postcard);

    /** An interceptor stopped the navigation. */
    void onInterrupt(Postcard postcard);
}
