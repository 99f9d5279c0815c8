package cn.com.talvonia.update.define;

/*
 *description apk下载结果的回调
 */
public interface IDownloadApkListener {

    //下载完成：安装包为 dirPath + apkName
    void iDownloadedApk(String dirPath, String latestVersion, String apkName);

    void downloadFailure(String msg);
}
