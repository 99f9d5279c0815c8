/*
 * Collects app and device details for the web page into a NativeGetAppVersionBean and returns it
 * as Gson JSON. Package name, version code and name, screen size and platform are set first.
 * Device model with OS version, the local device id, and the unique device id each sit in their
 * own try, so a failure in one group is only logged and the JSON is still returned with those
 * values left unset.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Build;

import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.AppUtil;
import com.app.baseframework.util.DeviceIDUtil;
import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.NativeGetAppVersionBean;

/**
 * 获取软件的版本等参数，发送给H5
 */
public class JSINativeGetAppVersion extends AbsJSInterceptor {

    @Override
    public String doAction(Context mContext, String callBackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
        return getAppData(mContext);
    }

    /**
     * 获取软件信息
     *
     * @param mContext
     * @return
     */
    private String getAppData(Context mContext) {
        try {
            NativeGetAppVersionBean appData = new NativeGetAppVersionBean();
            //软件的包名
            appData.setAppId(mContext.getPackageName());
            //软件的内部版本号
            appData.setVersionCode(ApkUtil.getVersionCode() + "");
            //软件的版本号
            appData.setVersionName(ApkUtil.getVersionName());
            //屏幕的高*宽
            int deviceHeight = DevicesResolutionUtil.getRealHeight(mContext);
            int deviceWidth = DevicesResolutionUtil.getWidthPixels(mContext);
            // Height comes first: a screen 2340 high and 1080 wide gives "2340*1080".
            appData.setScreenSize(deviceHeight + "*" + deviceWidth);
            //软件的平台
            appData.setPlatform("Android");

            try {
                //设备名称
                appData.setDevicemodel(ApkUtil.getDeviceModel());
                //手机的系统版本号
                appData.setSystemversion("android" + Build.VERSION.RELEASE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //deviceUUID 与 adfaOrImei 均为本机设备ID
                appData.setDeviceUUID(AppUtil.getLocalDeviceId(mContext));
                // Both fields get the same value from AppUtil.getLocalDeviceId.
                appData.setAdfaOrImei(AppUtil.getLocalDeviceId(mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // 设备唯一标识符
                appData.setDeviceUniqueID(DeviceIDUtil.INSTANCE.getDeviceID(mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return JsonUtil.getJsonStringByGson(appData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only if a step outside the inner try blocks throws, such as a version
        // lookup or serialization.
        return "error";
    }

    @Override
    protected String returnType() {
        return "nativeGetAppVersion";
    }

}
