/*
 * Static helpers that read package and device information through the application Context in
 * BaseApplication.app, and that launch the system installer for an APK file. Lookups of this app's
 * own package go through getPackageInfo, which turns NameNotFoundException into null so callers
 * can fall back to defaults.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

/**
 * 本应用及已安装应用的信息、安装apk
 */
public class ApkUtil {

    /**
     * 包名为packageName的应用是否已安装
     */
    public static boolean checkApkExist(String packageName) {
        // Blank names return false without querying the PackageManager.
        if (StringUtil.isBlank(packageName)) {
            return false;
        }
        try {
            // Only existence matters: the returned info is discarded, and a missing package
            // surfaces as NameNotFoundException.
            BaseApplication.app.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 本应用的versionCode，取不到时返回0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用的versionName，取不到时返回""
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 本应用的名称（application的label）
     */
    public static String getAppName() {
        Context context = BaseApplication.app;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, converted here to String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(applicationInfo));
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 调起系统安装界面安装apk；7.0及以上通过应用的FileProvider（包名 + ".fileProvider"）提供文件
     */
    public static void installSoftware(File apkFile) {
        Context context = BaseApplication.app;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because an application Context, not an Activity, starts the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Throws IllegalArgumentException if apkFile lies outside the paths the provider
            // exposes.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = BaseApplication.app;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
