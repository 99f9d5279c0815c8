// Stand-in for com.didiglobal.booster.instrument.ShadowToast (booster-android-instrument-toast,
// not served on Maven). The original guards Toast.show against the Android 7.1 window-token
// crash; here it shows the toast.
package com.didiglobal.booster.instrument;

import android.widget.Toast;

public final class ShadowToast {

    private ShadowToast() {
    }

    public static void show(Toast toast) {
        toast.show();
    }
}
