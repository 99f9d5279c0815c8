/*
 * Screen size helpers that resolve an Activity from any Context and read that Activity's default
 * display metrics; real height is delegated to ScreenUtil.
 */
package com.app.baseframework.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;

import com.app.baseframework.base.BaseApplication;

public class DevicesResolutionUtil {

    public static int getWidthPixels(Context context) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Activity activity = getActivityFromContext(context);
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            return mDisplayMetrics.widthPixels;
        }
        // Returns 0 when no Activity can be resolved, so callers must treat 0 as unknown.
        return 0;
    }

    public static int getRealHeight(Context context) {
        return ScreenUtil.getFullActivityHeight(context);
    }

    static int getHeightPixels(Context context) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Activity activity = getActivityFromContext(context);
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            return mDisplayMetrics.heightPixels;
        }
        return 0;
    }

    public static Activity getActivityFromContext(Context context) {
        try {
            // Walks the ContextWrapper chain; a null or non-wrapper context ends the loop with
            // null.
            while (context instanceof ContextWrapper) {
                // An Activity is returned as is; at the first wrapper that is not an Activity, the
                // last entry of BaseApplication's activity list is returned instead, so unwrapping
                // continues only while that list is null or empty.
                if (context instanceof Activity) {
                    return (Activity) context;
                } else if (BaseApplication.getActivityList() != null &&
                        BaseApplication.getActivityList().size() > 0) {
                    Activity activity = BaseApplication.getActivityList().get(BaseApplication.getActivityList().size() - 1);
                    return activity;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        } catch (Exception e) {
            // Any exception while walking the chain or reading the list yields null rather than
            // propagating.
            return null;
        }
        return null;
    }
}
