/*
 * Launches the camera or gallery from an Activity or Fragment, optionally adds a square crop, and
 * turns the results back into a Bitmap or a file path. Every launch goes through initCamera or
 * initPhoto, which check the runtime permission, reset the crop size to 200 and build the Intent;
 * without permission no Intent is built and nothing starts. The caller forwards its
 * onActivityResult arguments to getResultForBitmap or getResultForPath. For the crop request codes
 * those calls only start the crop screen, and the cropped image arrives in a second result under
 * PHOTO_REQUEST_CUT_FROM_BITMAP. State between launch and result lives in static fields, so only
 * one flow may be in progress at a time.
 */
package com.app.baseframework.util.photo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 请求打开摄像头和图库的帮组类,注意,使用这个帮组类一定得加上FileProvider
 */
public class PhotoUtil {

    /**
     * Results must come back with the same code so the switch in getResultForBitmap and
     * getResultForPath picks the right branch.
     */
    private final static int PHOTO_REQUEST_GALLERY = 0x01;
    private final static int PHOTO_REQUEST_CAMERA = 0x03;
    private final static int PHOTO_REQUEST_CUT = 0x05;
    private final static int PHOTO_REQUEST_CAMERA_CUT = 0x06;
    private final static int PHOTO_REQUEST_CUT_FROM_BITMAP = 0x07;
    private final static String PHOTO_TYPE = "image/*";

    /**
     * Set by initCamera before the camera starts and read when the result comes back, because the
     * camera writes to this file rather than returning a path.
     */
    private static String cameraLocalpath;
    /**
     * Filled by getPhotoPath; getPhotoBitmap reads whatever the last successful call stored.
     */
    private static String photoLocalpath = "";
    /**
     * Edge length in pixels of the square crop output, read when the crop starts; each init call
     * resets it to 200.
     */
    private static int photoSize = 200;
    /**
     * Record whether the system prompt was already shown in this process, so a later denial with
     * no rationale is handled as a permanent refusal.
     */
    private static boolean cameraPermissionRequested = false;
    private static boolean sdCardPermissionRequested = false;

    //<editor-fold desc="camera">
    /**********
     * 调用摄像头[直接调用,默认图片表最长200]
     **********
     */
    public static void openCamera(Activity activity) {
        Intent camera = initCamera(activity);
        if (camera != null){
            activity.startActivityForResult(camera, PHOTO_REQUEST_CAMERA);
        }
    }

    /**
     * 调用摄像头[裁剪后使用,默认图片表最长200]
     * @param activity
     */
    public static void openCameraWithClipping(Activity activity) {
        Intent camera = initCamera(activity);
        if (camera != null){
            activity.startActivityForResult(camera, PHOTO_REQUEST_CAMERA_CUT);
        }
    }

    /**
     * 调用摄像头[裁剪后使用]
     * @param activity
     * @param width
     */
    public static void openCameraWithClipping(Activity activity, int width) {
        Intent camera = initCamera(activity);
        // Set after initCamera because initCamera resets photoSize to 200; swapping the two lines
        // would always crop to 200.
        photoSize = width;
        if (camera != null) {
            activity.startActivityForResult(camera, PHOTO_REQUEST_CAMERA_CUT);
        }
    }


    /**********
     * 调用摄像头[直接调用,默认图片表最长200]
     **********
     */
    public static void openCamera(Fragment mFm) {
        // getActivity is used for the permission and file setup, but the Fragment launches the
        // camera, so its own onActivityResult receives the result.
        Intent camera = initCamera(mFm.getActivity());
        if (camera != null){
            mFm.startActivityForResult(camera, PHOTO_REQUEST_CAMERA);
        }
    }

    /**
     * 调用摄像头[裁剪后使用,默认图片表最长200]
     *
     * @param mFm
     */
    public static void openCameraWithClipping(Fragment mFm) {
        Intent camera = initCamera(mFm.getActivity());
        if (camera != null){
            mFm.startActivityForResult(camera, PHOTO_REQUEST_CAMERA_CUT);
        }
    }

    /**
     * 调用摄像头[裁剪后使用]
     * @param mFm
     * @param width
     */
    public static void openCameraWithClipping(Fragment mFm , int width){
        Intent camera = initCamera(mFm.getActivity());
        photoSize = width;
        if (camera != null) {
            mFm.startActivityForResult(camera,PHOTO_REQUEST_CAMERA_CUT);
        }
    }

    /**********
     * 初始化调用摄像头需要传递的内容
     **********
     */
    private static Intent initCamera(final Activity activity) {
        if (!checkCameraPermission(activity)) {
            return null;
        }

        photoSize = 200;
        Intent camera = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File mCurrentPhotoFile;
        // A new UUID-named file in the pictures directory for each capture; its path is kept so
        // the result handler can find the image the camera saved.
        cameraLocalpath = FileUtil.getFile(activity, Environment.DIRECTORY_PICTURES, getPicFileName()).getAbsolutePath();
        mCurrentPhotoFile = new File(cameraLocalpath);
        camera.putExtra("autofocus", true);
        camera.putExtra("showActionIcons", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoUri = FileProvider.getUriForFile(BaseApplication.app,
                    BaseApplication.app.getPackageName() + ".fileProvider", mCurrentPhotoFile);
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            camera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoFile));
        }
        return camera;
    }

    private static boolean checkCameraPermission(final Activity activity){
        // Before Android 6.0 permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }else{
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                // The rationale check is false after "don't ask again" and also before the first
                // request. The first time the system prompt is shown; later the user is sent to
                // app settings.
                if (cameraPermissionRequested && !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(activity);
                    alertDialog.setMessage("请您到应用设置中打开相机权限");
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
                    alertDialog.show();
                } else {
                    // Marks that the system prompt was shown. The outcome is not awaited, so the
                    // method still returns false and the user must start the launch again after
                    // granting. Request code 1 is used for both camera and storage.
                    cameraPermissionRequested = true;
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            1);
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Same flow as checkCameraPermission for READ_EXTERNAL_STORAGE, with its own requested flag.
     */
    public static boolean checkSdCardPermission(final Activity activity){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return true;
        }else{
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                if(sdCardPermissionRequested && !activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)){
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(activity);
                    alertDialog.setMessage("请您到应用设置中打开存储权限");
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
                    alertDialog.show();
                }else{
                    sdCardPermissionRequested = true;
                    activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
                return false;
            }else{
                return true;
            }
        }
    }

    /**********
     * 得到本地摄像头拍照后的图片路径
     **********
     */
    public static String getCameraPicpath() {
        return cameraLocalpath;
    }

    /**********
     * 得到摄像头存储的图片Bitmap
     **********
     */
    public static Bitmap getCameraPicBitmap(int levelSize) {
        // Reads the file at the last camera path, so call it only after a camera result has
        // arrived.
        return BitmapUtil.compressFactory(cameraLocalpath, levelSize);
    }

    /*********
     * 获取文件名称为图片缓存名称(png 格式)
     **********
     */
    private static String getPicFileName() {
        // A random UUID gives each capture a new file name.
        return UUID.randomUUID() + ".png";
    }
    //</editor-fold>

    //<editor-fold desc="photo">
    /*********
     * 调用手机相册,默认图片表最长200
     **********
     */
    public static void openPhoto(Activity activity) {
        Intent photo = initPhoto(activity);
        if (photo != null){
            activity.startActivityForResult(photo, PHOTO_REQUEST_GALLERY);
        }
    }


    /**********
     * 从图册中选择图片,裁剪[默认图片表最长200]
     * @param activity
     **********
     */
    public static void openPhotoWithClipping(Activity activity) {
        Intent photo = initPhoto(activity);
        if (photo != null){
            activity.startActivityForResult(photo, PHOTO_REQUEST_CUT);
        }
    }

    public static void openPhotoWithClipping(Activity activity , int size){
        Intent photo = initPhoto(activity);
        photoSize = size;
        if (photo != null) {
            activity.startActivityForResult(photo, PHOTO_REQUEST_CUT);
        }
    }


    /*********
     * 调用手机相册,默认图片表最长200
     **********
     */
    public static void openPhoto(Fragment mFm) {
        Intent photo = initPhoto(mFm.getActivity());
        if (photo != null){
            mFm.startActivityForResult(photo, PHOTO_REQUEST_GALLERY);
        }
    }

    /**********
     * 从图册中选择图片,裁剪[默认图片表最长200]
     *
     * @param mFm
     **********
     */
    public static void openPhotoWithClipping(Fragment mFm) {
        Intent photo = initPhoto(mFm.getActivity());
        if (photo != null){
            mFm.startActivityForResult(photo, PHOTO_REQUEST_CUT);
        }
    }

    public static void openPhotoWithClipping(Fragment mFm , int size){
        Intent photo = initPhoto(mFm.getActivity());
        photoSize = size;
        if (photo != null) {
            mFm.startActivityForResult(photo, PHOTO_REQUEST_CUT);
        }
    }

    /**********
     * 初始化从相册中获取图片
     **********
     */
    private static Intent initPhoto(final Activity activity) {
        if (!checkSdCardPermission(activity)) {
            return null;
        }

        // Reset so that a size from an earlier clipping call does not carry into this launch.
        photoSize = 200;
        Intent intentFromGallery = new Intent();
		/* 开启Pictures画面Type设定为image */
        intentFromGallery.setAction(Intent.ACTION_PICK);
        intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentFromGallery.setType(PHOTO_TYPE);
        return intentFromGallery;
    }
    /*********
     * 获取相册后的图片内容Bitmap
     **********
     */
    public static Bitmap getPhotoBitmap(int levelSize) {
        return BitmapUtil.compressFactory(photoLocalpath, levelSize);
    }

    public static String getPhotoPath(Intent data) {
        if (data != null) {
            try {
                data.getStringArrayListExtra("value");
                Uri mImageCaptureUri = data.getData();
                // 通过选择相册获取的图片后，得到Uri是 content://
                if (mImageCaptureUri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap image = bundle.getParcelable("data");
                        // Saving the inline Bitmap into the MediaStore gives it a content Uri that
                        // the DATA query below can resolve.
                        mImageCaptureUri = Uri.parse(MediaStore.Images.Media.insertImage(BaseApplication.app.getContentResolver(), image, null, null));
                        if (mImageCaptureUri == null) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = BaseApplication.app.getContentResolver().query(mImageCaptureUri, filePathColumn, null, null, null);

                // The path comes from the first row's DATA column; the finally block closes the
                // cursor even if reading throws.
                if (cursor != null){
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        photoLocalpath = cursor.getString(columnIndex);
                        return photoLocalpath;
                    } finally {
                        cursor.close();
                    }
                } else{
                    // 通过选择文件获取的图片后，得到的Uri是file://开头的路径
                    String scheme = mImageCaptureUri.toString();
                    String fileHead = "file://";
                    if (scheme.startsWith(fileHead)) {
                        photoLocalpath = scheme.substring(scheme
                                .indexOf(fileHead) + fileHead.length());
                        return photoLocalpath;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * click的回调request,一律转化为bitmap传给调用者
     * @param data 得到的Data
     */
    public static Bitmap getResultForBitmap(final Activity activity, int request, int result, Intent data){
        // A cancelled or failed result gives null without touching any state.
        if (result != Activity.RESULT_OK)
            return null;
        Bitmap bitmap = null;
        switch (request) {
            case PHOTO_REQUEST_CAMERA:
                // The camera wrote to cameraLocalpath, so the image is loaded from that file
                // rather than from data.
                String path = PhotoUtil.getCameraPicpath();
                bitmap = BitmapUtil.compressFactory(BitmapUtil.getBitmap(BaseApplication.app, path), 100);
                break;
            case PHOTO_REQUEST_GALLERY:
                String pathh = PhotoUtil.getPhotoPath(data);

                // A blank path means the pick could not be resolved, so null is returned before
                // any decoding.
                if (StringUtil.isBlank(pathh)) {
                    return null;
                }

                bitmap = BitmapUtil.compressFactory(BitmapUtil.getBitmap(
                        BaseApplication.app, pathh), 100);
                break;
            // The first stage of a clipped gallery pick only starts the crop and returns null; the
            // Bitmap comes with the later PHOTO_REQUEST_CUT_FROM_BITMAP result.
            case PHOTO_REQUEST_CUT:
                if (data != null){
                    startPhotoZoom(activity, data.getData(), photoSize);
                }
                break;
            case PHOTO_REQUEST_CAMERA_CUT:
                // Rebuilds the same kind of Uri that initCamera gave the camera, so the crop
                // screen reads the file just captured.
                File temp = new File(cameraLocalpath);
                Uri photoUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(BaseApplication.app, BaseApplication.app.getPackageName() + ".fileProvider", temp);
                } else {
                    photoUri = Uri.fromFile(temp);
                }
                startPhotoZoom(activity,photoUri , photoSize);
                break;

            // Prefers a Uri returned by the crop screen, decoded through the content resolver;
            // otherwise takes the inline "data" Bitmap that return-data requests.
            case PHOTO_REQUEST_CUT_FROM_BITMAP:
                if (data.getData() != null) {
                    bitmap = decodeUriAsBitmap(activity, data.getData());
                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bitmap = extras.getParcelable("data");
                    }
                }
                break;
        }
        return bitmap;
    }

    /**
     * click的回调request,一律转化为path传给调用者
     * @param data 得到的Data
     */
    public static String getResultForPath(final Activity activity, int request, int result, Intent data){
        // Path counterpart of getResultForBitmap: a non-OK result gives an empty string, and so do
        // the crop-start branches, because their path arrives with the next result.
        if (result != Activity.RESULT_OK)
            return "";
        String bitmapPath = "";
        String path = "";
        File temp;
        switch (request) {
            case PHOTO_REQUEST_CAMERA:
                bitmapPath = PhotoUtil.getCameraPicpath();
                path = bitmapPath;
                break;
            case PHOTO_REQUEST_GALLERY:
                bitmapPath = PhotoUtil.getPhotoPath(data);
                path = bitmapPath;
                break;
            case PHOTO_REQUEST_CUT:
                if (data != null){
                    startPhotoZoom(activity, data.getData(), photoSize);
                }
                break;
            case PHOTO_REQUEST_CAMERA_CUT:
                Uri photoUri;
                temp = new File(cameraLocalpath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(BaseApplication.app, BaseApplication.app.getPackageName() + ".fileProvider", temp);
                } else {
                    photoUri = Uri.fromFile(temp);
                }
                startPhotoZoom(activity, photoUri , photoSize);
                break;
            case PHOTO_REQUEST_CUT_FROM_BITMAP:
                // Resolves the cropped image's path through getPhotoPath, which may return null.
                path = PhotoUtil.getPhotoPath(data);
                break;
        }
        return path;
    }

    /**
     * try-with-resources closes the stream; a Uri that cannot be opened or read gives null, since
     * FileNotFoundException is an IOException.
     */
    private static Bitmap decodeUriAsBitmap(final Activity activity, Uri uri){
        Bitmap bitmap = null;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 截取图片
     * @param uri
     * @param size
     */
    private static void startPhotoZoom(final Activity activity, Uri uri, int size){
        // A null Uri, e.g. when the gallery returned no data, skips the crop entirely.
        if (uri == null)
            return;

        // Launched from the given Activity even when the pick started from a Fragment, so the crop
        // result reaches that Activity's onActivityResult under PHOTO_REQUEST_CUT_FROM_BITMAP.
        Intent intent = new Intent("com.android.camera.action.CROP");

        //兼容7.0手机, 7.0由于分段权限问题 不释放会导致异常
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(uri, PHOTO_TYPE);
        intent.putExtra("crop", "true");
        // A 1:1 aspect with outputX and outputY both equal to size gives a square, e.g. size 200
        // requests 200 by 200 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // return-data asks the crop screen to put the cropped Bitmap in the result's "data" extra,
        // which getResultForBitmap uses when no Uri comes back.
        intent.putExtra("return-data", true);
        // The output target uses the same fixed file name on every crop.
        String temppath = FileUtil.getFile(activity, Environment.DIRECTORY_PICTURES, "temp.jpg").getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + temppath));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT_FROM_BITMAP);
    }
    //</editor-fold>

}
