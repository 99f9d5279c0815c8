/*
 * Keeps a process-wide list of scan interceptors, opens the scan capture page through the router
 * with query options, and hands the returned scan text to the first interceptor that accepts it.
 * Every onStartScan overload funnels into the five-argument version. When the context is an
 * Activity, the page is opened for a result under SCAN_REQUEST_CODE. The host then passes its
 * onActivityResult arguments here, which pull the scanned text out of the result Intent and run it
 * through checkContent. The interceptor list is static, so every registration is shared by all
 * callers.
 */
package com.talvonia.bundle.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.app.baseframework.util.StringUtil;
import com.talvonia.bundle.scan.define.IBaseScanInterceptor;
import com.talvonia.smgrouter.SMGRouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码结果管理
 *
 */
public class IScanResultManager
{
    /**
     * Request code used when the page is opened from an Activity; onActivityResult ignores results
     * carrying any other code.
     */
    public static final int SCAN_REQUEST_CODE = 0x3;
    public static final String FUNCTION_ID = "FUNCTION_ID";
    private static boolean isScanPic = true;
    //扫码结果自定义拦截器
    public static List<IBaseScanInterceptor> mInterceptor = new ArrayList<>();

    private IScanResultManager()
    {
        //不允许外部进行实例化
    }

    private static final class ScanResultManagerHolder
    {
        /**
         * Created when the holder class is first loaded, which is the first getInstance call, and
         * class loading guarantees a single instance.
         */
        private static IScanResultManager instance = new IScanResultManager();
    }

    public static final IScanResultManager getInstance()
    {
        return ScanResultManagerHolder.instance;
    }

    /**
     * 添加自定义扫码拦截器
     * 每个扫码结果只有一个拦截器，如果扫码结果满足两种拦截器 只走第一个
     *
     * @param iScanInterceptor 扫码拦截器
     */
    public void addInterceptor(IBaseScanInterceptor iScanInterceptor) {
        // Appended at the end, so interceptors added earlier are tried first; ArrayList does not
        // filter duplicates, so the same interceptor can be added twice.
        mInterceptor.add(iScanInterceptor);
    }

    /**
     * @param checkContent 扫码结果
     * @return true 继续处理扫描结果;false 不进行下一步处理
     */
    public boolean checkContent(Context context, String checkContent)
    {
        // Walks interceptors in insertion order; the first whose fit accepts the text runs
        // doAction and ends the loop, so later matches never run. An empty list returns true,
        // leaving the text to the caller.
        for(IBaseScanInterceptor scanInterceptor:mInterceptor){
            if(scanInterceptor.fit(checkContent)){
                scanInterceptor.doAction(context,checkContent);
                return false;
            }
        }
        return true;
    }

    /**
     * 启动扫描 扫码结果会交给onActivityResult
     * 或自己添加拦截器进行处理
     *
     * @param context 传入Activity实例时，会使用Activity进行启动
     */
    public void onStartScan(Context context) {
        // Defaults to single-code scanning.
        onStartScan(context, Boolean.FALSE);
    }

    /**
     * 启动扫描 扫码结果会交给onActivityResult
     * 或自己添加拦截器进行处理
     *
     * @param context    传入Activity实例时，会使用Activity进行启动
     * @param isMultiple 是否多码扫描
     */
    public void onStartScan(Context context, Boolean isMultiple) {
        // Passes the string "1" for both showFlash and hideAlbum.
        onStartScan(context, isMultiple, "1", "1");
    }

    /**
     * 启动扫描 扫码结果会交给onActivityResult
     * 或自己添加拦截器进行处理
     *  @param context    传入Activity实例时，会使用Activity进行启动
     * @param isMultiple 是否多码扫描
     * @param showFlash 是否展示闪光灯
     * @param hideAlbum 是否隐藏相册
     */
    public void onStartScan(Context context, Boolean isMultiple, String showFlash, String hideAlbum) {
        // Empty tips means no tips parameter is added to the link.
        onStartScan(context, "", isMultiple, showFlash, hideAlbum);
    }

    /**
     *
     * @param context
     * @param tips                           提示文本
     * @param isMultiple                     是否多码扫描
     * @param showFlash                      是否展示闪光灯
     * @param hideAlbum                      是否隐藏相册
    */
    public void onStartScan(Context context,  String tips, Boolean isMultiple, String showFlash, String hideAlbum) {
        // Every callback is empty, so router outcomes such as a missing route are not acted on
        // here.
        NavigationCallback callback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
            }

            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
            }
        };
        //APP默认是全功能，这里外部要通知扫码页面使用哪些功能
        Uri uri;
        // isMultiple is unboxed, so a null value throws here. Multi-code maps to style=1 and
        // single to style=0; for example false, showFlash "1", hideAlbum "0" and empty tips give
        // ...capture?showFlash=1&style=0&hideAlbum=0.
        if (isMultiple) {
            uri = Uri.parse("smgtextemp://smglocal/scan/capture?showFlash=" + showFlash + "&style=1" + "&hideAlbum=" + hideAlbum+ (StringUtil.isEmpty(tips)?"":"&tips="+tips));
        } else {
            uri = Uri.parse("smgtextemp://smglocal/scan/capture?showFlash=" + showFlash + "&style=0" + "&hideAlbum=" + hideAlbum+(StringUtil.isEmpty(tips)?"":"&tips="+tips));
        }
        // Asks the router for a Postcard built from the link.
        Postcard pc = SMGRouterManager.Companion.getInstance().onAction(uri);
        //这里不只限于Activity，也支持Fragment，在Fragment中可以onStartScan(getActivity)来启动
        if (context instanceof Activity) {
            // Opened for a result so the Activity later receives SCAN_REQUEST_CODE; a plain
            // Context navigates without a result, so no scan text comes back through
            // onActivityResult.
            pc.navigation((Activity) context, IScanResultManager.SCAN_REQUEST_CODE, callback);
        } else {
            pc.navigation(context, callback);
        }

    }

    /**
     * @param requestCode 上下文传入的requestCode
     * @param resultCode  activity的返回码
     * @param data        activity返回的数据
     * @return true 继续处理扫描结果;false 不进行下一步处理
     */
    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data)
    {
        // false covers a foreign request code, a non-success result code, empty text, and text
        // taken by an interceptor; true means non-empty text that no interceptor accepted.
        if (requestCode == IScanResultManager.SCAN_REQUEST_CODE)
        {
            if (resultCode == ScanCaptureActivity.SCAN_RESULT_CODE)
            {
                String checkContent = data.getStringExtra(ScanCaptureActivity.SCAN_CONTENT);
                if (!StringUtil.isEmpty(checkContent))
                {
                    return checkContent(context, checkContent);
                }
            }
        }
        return false;
    }
}
