/*
 * Singleton front for the scan library's IScanResultManager. Loading the class runs a static block
 * that registers ScanCheckInterceptor and then DemoInterceptor with the library's manager, so they
 * are in place before any call made through this class. Each instance method then forwards to that
 * same library manager. The shorter onStartScan overloads each fill one default before forwarding:
 * false for multi mode, "1" for both showFlash and hideAlbum, or an empty tips string.
 */
package com.cn.talvonia.taxtemplatebase.scan;

import android.content.Context;
import android.content.Intent;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.imps.DemoInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.imps.ScanCheckInterceptor;
import com.talvonia.bundle.scan.IScanResultManager;

public class ScanResultManager {

    public static final String FUNCTION_ID = "FUNCTION_ID";
    //扫码识别成功后，是否跳入原图模式
    private static boolean isScanPic = true;
    /*
    页面回传标记
     */
    private static final int SCAN_REQUEST_CODE = 3;
    public static boolean isScanPic() {
        return isScanPic;
    }

    public static void setIsScanPic(boolean isScanPic) {
        ScanResultManager.isScanPic = isScanPic;
    }

    /*
        初始化拦截器
     */
    static {
        // Runs once, when the class is first initialized, for example on the first getInstance
        // call; interceptors passed to addInterceptor later are registered after these two.
        IScanResultManager.getInstance().addInterceptor(new ScanCheckInterceptor());
        IScanResultManager.getInstance().addInterceptor(new DemoInterceptor());
    }

    private ScanResultManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static final class ScanResultManagerHolder {
        private static ScanResultManager instance = new ScanResultManager();
    }

    //获取单例
    public static final ScanResultManager getInstance() {
        return ScanResultManagerHolder.instance;
    }


    public void addInterceptor(IScanInterceptor iScanInterceptor) {
        IScanResultManager.getInstance().addInterceptor(iScanInterceptor);
    }

    public boolean checkContent(Context context, String url) {
        return IScanResultManager.getInstance().checkContent(context,url);
    }

    public void onStartScan(Context context) {
        IScanResultManager.getInstance().onStartScan(context,Boolean.valueOf(false));
    }

    public void onStartScan(Context context, Boolean isMutl) {
        IScanResultManager.getInstance().onStartScan(context, isMutl, "1", "1");
    }

    public void onStartScan(Context context, Boolean isMutl, String showFlash, String hideAlbum) {
        IScanResultManager.getInstance().onStartScan(context, "", isMutl, showFlash, hideAlbum);
    }

    public void onStartScan(Context context, String tips, Boolean isMutl, String showFlash, String hideAlbum) {
        IScanResultManager.getInstance().onStartScan(context, tips, isMutl, showFlash, hideAlbum);
    }

    /**
     * Returns the library manager's answer unchanged.
     */
    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        return IScanResultManager.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }
}
