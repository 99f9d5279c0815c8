/*
 * Runtime permission helpers over ActivityCompat and ContextCompat. insertPermission and
 * insertDummyContactWrapperMul return true only when nothing needs requesting. Otherwise they
 * start an asynchronous request on the Activity and return false, and the outcome arrives later in
 * the Activity's onRequestPermissionsResult with request code 123 for one permission or 124 for a
 * list. addPermission does the per-permission check that the list method builds on.
 */
package com.app.baseframework.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

@kotlin.Deprecated(message = "这个类已废弃，请使用SmgPermission组件申请权限")
public final class PermissionsUtils {

    /**
     * Public so the Activity can match it in onRequestPermissionsResult.
     */
    public final static int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private final static int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @kotlin.Deprecated(message = "请使用SmgPermission组件申请权限")
    public static boolean insertPermission(final Activity activity, final String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user chose not to be asked again; in either case the request below still
            // runs.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showMessageOKCancel(activity, "需要开通权限",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }

    @kotlin.Deprecated(message = "请使用SmgPermission组件申请权限")
    public static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
    }

    @kotlin.Deprecated(message = "请使用SmgPermission组件申请权限")
    public static boolean insertDummyContactWrapperMul(final Activity activity, final String[] permissions) {
        List<String> permissionsNeeded = new ArrayList<>();

        final List<String> permissionsList = new ArrayList<>();
        // A null or empty array counts as already granted and returns true.
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // addPermission appends each denied permission to permissionsList;
                // permissionsNeeded only gets those for which it returned false.
                if (!addPermission(activity, permissionsList, permissions[i])) {
                    permissionsNeeded.add(permissions[i]);
                }
            }
            // Example: with camera granted and storage denied, permissionsList holds only storage,
            // which is requested with code 124, and the method returns false.
            if (permissionsList.size() > 0) {
                // Both branches request the same list and return false; permissionsNeeded only
                // decides whether the dialog helper is called first.
                if (permissionsNeeded.size() > 0) {
                    String message = "需要开通权限 ";
                    showMessageOKCancel(activity, message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                                }
                            }
                    );
                    ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    return false;
                }
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @kotlin.Deprecated(message = "请使用SmgPermission组件申请权限")
    public static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // The denied permission is added whether or not a rationale should be shown; the
            // return value reports only the rationale case.
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return false;
        }
        // True when the permission is granted or a rationale should be shown; false only when it
        // is denied and no rationale is due.
        return true;
    }

}
