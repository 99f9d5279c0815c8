/*
 * Stand-in for the Huawei vendor channel of Umeng push (org.android.agoo.huawei, Umeng
 * huawei-umengaccs, not served on Maven). Plain, no network: the channel is only taken on a
 * Huawei/Honor device, as the real registrar does; the choice is kept and logged.
 */
package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {
    private static boolean registered;

    public static synchronized void register(Application application) {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        registered = brand.contains("huawei") || brand.contains("honor");
        Log.i("HuaWeiRegister", "huawei channel " + (registered ? "registered" : "skipped on " + brand));
    }
}
