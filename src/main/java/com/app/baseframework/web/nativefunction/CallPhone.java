/*
 * Starts a phone call to a number, or opens the dialer with the number when CALL_PHONE is not
 * granted.
 */
package com.app.baseframework.web.nativefunction;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

/**
 * 拨打电话：已授予拨号权限时直接拨打，否则打开拨号盘
 */
public class CallPhone {

    public static void call(Context context, String tel) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // The number is appended as it is, so "123" gives the uri tel:123.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // A non-Activity context has no task to start the new Activity into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
