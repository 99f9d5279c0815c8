/*
 * Carries app and device details for H5 as plain strings, even numeric ones such as versionCode.
 * The bean has setters but no getters, so its private fields can leave it only through reflection,
 * such as JSON serialization.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

/**
 * 发送给H5的软件版本及设备信息
 */
public class NativeGetAppVersionBean {
    //软件的包名
    private String appId;
    //软件的内部版本号
    private String versionCode;
    //软件的版本号
    private String versionName;
    //屏幕的高*宽
    private String screenSize;
    //软件的平台
    private String platform;
    //设备名称
    private String devicemodel;
    //手机的系统版本号
    private String systemversion;
    private String deviceUUID;
    private String adfaOrImei;
    //设备唯一标识符
    private String deviceUniqueID;

    /**
     * Each setter stores its argument as given, with no checks; a field that is never set stays
     * null.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The format is up to the caller; nothing here builds the height*width string.
     */
    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setAdfaOrImei(String adfaOrImei) {
        this.adfaOrImei = adfaOrImei;
    }

    public void setDeviceUniqueID(String deviceUniqueID) {
        this.deviceUniqueID = deviceUniqueID;
    }
}
