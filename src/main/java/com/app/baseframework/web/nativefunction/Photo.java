/*
 * Opens the system gallery picker for images. The Activity and Fragment overloads all build their
 * intent through initPhoto and start nothing when it returns null. The result code the caller
 * later receives tells whether a path or base64 data is wanted, so the onActivityResult handler
 * must check for exactly these two codes.
 */
package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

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
        // The permission check uses the fragment's host activity, but the request is started on
        // the fragment, so the fragment's onActivityResult receives code 10.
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
        // Delegates entirely to PhotoUtil, so null handling follows PhotoUtil.
        return PhotoUtil.getPhotoPath(data);
    }

    /**
     * Returns null when the storage permission is missing (PhotoUtil.checkSdCardPermission asks for it or
     * points to app settings); the pick must then be started again.
     */
    private static Intent initPhoto(final Activity activity) {
        if (!PhotoUtil.checkSdCardPermission(activity)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the pick to external media-store images of any image subtype.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
