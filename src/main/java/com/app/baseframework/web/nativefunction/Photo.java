package com.app.baseframework.web.nativefunction;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.baseframework.util.photo.PhotoUtil;

/**
 * 打开相册选择图片：请求码10返回图片路径，11返回base64数据(见X5WebUtil/WebUtil.onActivityResult)
 */
public class Photo {

    public static void openPhoto(Activity activity) {
        Intent it = initPhoto(activity);
        if (it != null) {
            activity.startActivityForResult(it, 10);
        }
    }

    public static void openPhoto(Fragment fragment) {
        Intent it = initPhoto(fragment.getActivity());
        if (it != null) {
            fragment.startActivityForResult(it, 10);
        }
    }

    public static void openPhotoWithBase64(Activity activity) {
        Intent it = initPhoto(activity);
        if (it != null) {
            activity.startActivityForResult(it, 11);
        }
    }

    public static void openPhotoWithBase64(Fragment fragment) {
        Intent it = initPhoto(fragment.getActivity());
        if (it != null) {
            fragment.startActivityForResult(it, 11);
        }
    }

    /**
     * 相册返回的图片在本地的路径，取不到时为null
     */
    public static String getPhotoPath(Intent data) {
        return PhotoUtil.getPhotoPath(data);
    }

    /**
     * Returns null when the storage permission is missing; the user is asked (request code 1) or
     * sent to app settings, and must start the pick again once access is granted.
     */
    private static Intent initPhoto(final Activity activity) {
        if (!checkSdCardPermission(activity)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    private static boolean checkSdCardPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        int i = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (i != PackageManager.PERMISSION_GRANTED) {
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("请您到应用设置中打开存储权限");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent localIntent = new Intent();
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(localIntent);
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
            return false;
        }
        return true;
    }
}
