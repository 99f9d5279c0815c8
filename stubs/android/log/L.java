/*
 * Stand-in for the XYLink SDK's log helper (android.log.L, not served on Maven): logs through
 * android.util.Log.
 */
package android.log;

import android.util.Log;

public final class L {
    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
