/*
 * Stand-in for the Xiaomi vendor channel of Umeng push (org.android.agoo.xiaomi, Umeng
 * xiaomi-umengaccs, not served on Maven). Plain, no network: the channel is only taken on a Xiaomi
 * device with an app id and key, as the real registrar does; the choice is kept and logged.
 */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class MiPushRegistar {
    private static boolean registered;

    public static synchronized void register(Context context, String appId, String appKey) {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        registered = brand.contains("xiaomi") && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        Log.i("MiPushRegistar", "xiaomi channel " + (registered ? "registered" : "skipped on " + brand));
    }
}
