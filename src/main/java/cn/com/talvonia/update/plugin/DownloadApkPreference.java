/*
 * Reads and writes one boolean under a fixed key through the inherited static getBoolean and
 * putBoolean helpers of PreferencesUtil.
 */
package cn.com.talvonia.update.plugin;

import com.app.baseframework.util.PreferencesUtil;

/*
 *description 记录安装包是否已完整下载
 */
public class DownloadApkPreference extends PreferencesUtil {

    private static final String KEY_APK_DOWNLOAD_FINISH = "update_apk_download_finish";

    public static boolean isApkDownloadFinish() {
        return getBoolean(KEY_APK_DOWNLOAD_FINISH);
    }

    public static void setApkDownloadFinish(boolean isFinish) {
        putBoolean(KEY_APK_DOWNLOAD_FINISH, isFinish);
    }
}
