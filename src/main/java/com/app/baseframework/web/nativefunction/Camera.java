/*
 * Launches the system camera app so that a photo is written to a freshly named file in external
 * storage, after checking first camera permission and then storage permission. Each open method
 * builds its intent through initCamera, which records the target path in static state. After the
 * camera returns, getCameraPicpath and getCameraPicBitmap read that same path. Only one capture
 * can be tracked at a time, because each initCamera call that gets past its checks replaces the
 * stored path.
 */
package com.app.baseframework.web.nativefunction;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;

import java.io.File;
import java.util.UUID;

public class Camera {
    /**
     * Absolute path the next photo is written to. It stays null until initCamera first gets past
     * its checks and is overwritten each time it does, so it must be read after the matching
     * result arrives and before another capture starts.
     */
    private static String cameraLocalpath;

    /**
     * Set once the camera permission has been requested. As a static field it resets when the
     * process restarts, unlike the preference-backed flag in Contact.
     */
    private static boolean cameraPermissionAsked;

    /**
     * Same role as cameraPermissionAsked, for the storage write permission.
     */
    private static boolean storagePermissionAsked;

    /**
     * Does nothing when initCamera yields null, which happens whenever a permission is missing or
     * storage is not mounted. The caller must invoke this again after the user grants the
     * permission.
     */
    public static void openCamera(Activity activity) {
        Intent it = initCamera(activity);
        if (it != null) {
            activity.startActivityForResult(it, 15);
        }
    }

    /**
     * Fragment variant: the fragment starts the activity, so its own onActivityResult receives
     * request code 15.
     */
    public static void openCamera(Fragment fragment) {
        Intent it = initCamera(fragment.getActivity());
        if (it != null) {
            fragment.startActivityForResult(it,
                    15);
        }
    }

    /**
     * Same as openCamera except for request code 16, which lets the result handler tell the two
     * kinds of capture apart.
     */
    public static void openCameraWithBase64(Activity activity) {
        Intent it = initCamera(activity);
        if (it != null) {
            activity.startActivityForResult(it,
                    16);
        }
    }

    public static void openCameraWithBase64(Fragment fragment) {
        Intent it = initCamera(fragment.getActivity());
        if (it != null) {
            fragment.startActivityForResult(it,
                    16);
        }
    }

    /**
     * Returns a ready capture intent or null. Camera permission is checked before storage, so a
     * call that triggers the camera request returns without asking for storage, and the storage
     * request only comes on a later call.
     */
    private static Intent initCamera(Activity activity) {
        if (!checkCameraPermission(activity)) {
            return null;
        }
        if (!checkSdCardPermission(activity)) {
            return null;
        }

        // With no external storage mounted, this warns with a toast and returns null without
        // touching cameraLocalpath.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
            return null;
        } else {
            String sdCardPath = Environment.getExternalStorageDirectory()
                    + "/DCIM/TalvoniaApp/";
            File pathCamera = new File(sdCardPath);
            if (!pathCamera.exists()) {
                // Creates the folder and any missing parents on first use.
                pathCamera.mkdirs();
            }
            // The path is stored before launching so that the result handlers can find the file
            // afterwards.
            cameraLocalpath = sdCardPath + createPicFileName();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = new File(cameraLocalpath);
            intent.putExtra("autofocus", true);
            intent.putExtra("showActionIcons", false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(BaseApplication.app,
                        BaseApplication.app.getPackageName() + ".fileProvider", photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            return intent;
        }
    }

    /**
     * Returns true only when the permission is already held, or when the platform is below M.
     * Otherwise it asks for the permission with request code 1 on the first attempt or when the
     * system says a rationale should be shown. If it was asked before and no rationale is due, it
     * shows a dialog that opens this app's settings page instead. Both of these paths return
     * false.
     */
    private static boolean checkCameraPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!cameraPermissionAsked || activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                cameraPermissionAsked = true;
                activity.requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        1);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("请您到应用设置中打开相机权限");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent localIntent = new Intent();
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: URI targets this app's own details page.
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

    /**
     * Mirrors checkCameraPermission for WRITE_EXTERNAL_STORAGE, using storagePermissionAsked and
     * the same request code 1, so a result handler cannot tell the two requests apart by code.
     */
    private static boolean checkSdCardPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!storagePermissionAsked || activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                storagePermissionAsked = true;
                activity.requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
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

    public static String getCameraPicpath() {
        return cameraLocalpath;
    }

    /**
     * Decodes the last recorded photo path through BitmapUtil.compressFactory with the given size.
     * Call it only after the capture has finished, because the path is set before the file exists.
     */
    public static Bitmap getCameraPicBitmap(int size) {
        return BitmapUtil.compressFactory(cameraLocalpath, size);
    }

    /**
     * A random UUID plus .png gives each capture its own file name, so in practice earlier photos
     * are not overwritten.
     */
    private static String createPicFileName() {
        return UUID.randomUUID() + ".png";
    }
}
