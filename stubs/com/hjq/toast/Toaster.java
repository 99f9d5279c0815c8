// Stand-in for com.hjq.toast.Toaster of the Toaster library (com.github.getActivity:Toaster, not
// served on Maven): the called members only, shown through a plain android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows toasts from any thread once init has been given the Application; each new toast replaces
 * the one still showing.
 */
public final class Toaster {

    private static Application sApplication;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static int sGravity = Gravity.BOTTOM;
    private static int sXOffset = 0;
    private static int sYOffset = 0;
    private static Toast sToast;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(int id) {
        show(sApplication.getText(id));
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params);
    }

    /**
     * Empty text shows nothing.
     */
    public static void show(final ToastParams params) {
        if (params == null || TextUtils.isEmpty(params.text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(params);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showOnMain(params);
                }
            });
        }
    }

    private static void showOnMain(ToastParams params) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(sApplication, params.text, params.duration);
        sToast.setGravity(sGravity, sXOffset, sYOffset);
        sToast.show();
    }
}
