/*
 * Decides from server version data and an update URL whether to offer, force or silently prepare
 * an app update, and carries it out through one lazily created DownloadApkHandler. A URL ending in
 * ".apk" is downloaded in-app and installed through a FileProvider; any other network URL is
 * opened in a browser. On Wi-Fi with auto download allowed, a non-forced update is fetched without
 * a prompt and RemindUpdateDialog offers installation afterwards; otherwise UpdateDialog asks
 * first and its buttons drive download, exit or browsing. The host activity must forward
 * onActivityResult so a rejected install deletes the package, and onDestroy so the network
 * receiver is released.
 */
package cn.com.talvonia.update.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import cn.com.talvonia.update.define.IDownloadApkListener;
import cn.com.talvonia.update.define.IForceUpdateExitListener;
import cn.com.talvonia.update.define.IUpdateApkListener;
import cn.com.talvonia.update.plugin.DownloadApkPreference;
import cn.com.talvonia.update.remind.OnNegativeButtonClick;
import cn.com.talvonia.update.remind.OnPositiveButtonClick;
import cn.com.talvonia.update.remind.RemindUpdateDialog;
import cn.com.talvonia.update.remind.UpdateDialog;

import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.NetUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigInteger;

/*
 *description 应用自动更新的处理类
 */
public class UpdateApkHandler {
    /**
     * Request code passed by installSoftware and recognised in onActivityResult.
     */
    public static final int ACTIVITY_REQUEST_CODE_INSTALL_APK = 10009;
    /**
     * Any install result code other than this one makes onActivityResult delete the downloaded
     * package.
     */
    public static final int ACTIVITY_RESULT_CODE_INSTALL_APK_ENABLED = 0;

    /**
     * Holds the instance made by the latest obtain call; each call replaces it.
     */
    public static UpdateApkHandler updateApkHandler;

    private Context context;
    private FragmentManager manager;
    private IUpdateApkListener updateApkListener;
    private IForceUpdateExitListener exitListener;

    /**
     * A silent download needs both this and isCheckUpdateAuto to be true, plus a Wi-Fi connection.
     */
    private boolean isWifiAutoDownload = true;
    private boolean isCheckUpdateAuto = true;
    /**
     * Prefix of the package file name used by getApkName and by the old-package filter.
     */
    private String apkNameTitle = "ETax";
    private int notificationIconResId = 0;
    private String APK_PATH_TALVONIA;
    private String updateDescription = "";
    private DownloadApkHandler downloadApkHandler = null;
    private RemindUpdateDialog remindUpdateDialog = null;//wifi下自动下载完成后，进入应用提醒更新弹窗提示

    public static UpdateApkHandler obtain(Context context, FragmentManager manager) {
        updateApkHandler = new UpdateApkHandler(context, manager);
        return updateApkHandler;
    }

    public UpdateApkHandler(Context context, FragmentManager manager) {
        this.context = context;
        this.manager = manager;
        // Ends with a slash because paths are built as APK_PATH_TALVONIA + apkName.
        APK_PATH_TALVONIA = context.getExternalCacheDir().getAbsolutePath() + "/ETax/apk/";
    }

    public UpdateApkHandler setWifiAutoDownload(boolean isWifiAutoDownload) {
        this.isWifiAutoDownload = isWifiAutoDownload;
        return this;
    }

    public UpdateApkHandler setCheckUpdateAuto(boolean isUpdateAuto) {
        isCheckUpdateAuto = isUpdateAuto;
        return this;
    }

    public UpdateApkHandler setUpdateApkListener(IUpdateApkListener updateApkListener) {
        this.updateApkListener = updateApkListener;
        return this;
    }

    public UpdateApkHandler setApkNameTitle(String apkNameTitle) {
        this.apkNameTitle = apkNameTitle;
        return this;
    }

    public UpdateApkHandler setNotificationIconRes(int notificationIconResId) {
        this.notificationIconResId = notificationIconResId;
        return this;
    }

    public UpdateApkHandler setUpdateDescription(String description) {
        this.updateDescription = description;
        return this;
    }

    public UpdateApkHandler setForceUpdateExitListener(IForceUpdateExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    //apkUrl:如果以".apk"结尾时默认走服务器下载更新，否则apkUrl填写对应的更新外链
    public void handleUpdateApk(String serverForceVersion, String serverLatestVersion, String apkUrl) {
        // A URL that is not a network URL is ignored; no dialog or callback follows.
        if (URLUtil.isNetworkUrl(apkUrl)) {
            // The handler is made once per instance, so later calls keep the first URL, version
            // and file name even if the server values change.
            if (downloadApkHandler == null) {
                downloadApkHandler = new DownloadApkHandler(context, apkUrl, APK_PATH_TALVONIA, serverLatestVersion, getApkName(serverLatestVersion), notificationIconResId);
            }
            // Runs before any decision so a partial or unconfirmed file for this version is
            // removed before isApkDownloaded is consulted.
            deleteDisabledApk(APK_PATH_TALVONIA, getApkName(serverLatestVersion));
            // Forced when the installed version is below serverForceVersion, e.g. installed
            // "2.0.9" against "2.1": the second segments 0 and 1 give -1, so the update is forced.
            boolean isForceUpdate = compareVersion(ApkUtil.getVersionName(), serverForceVersion) < 0;
            doUpdateApk(apkUrl, isForceUpdate, serverLatestVersion);
        }
    }

    //apkUrl:如果以".apk"结尾时默认走服务器下载更新，否则apkUrl填写对应的更新外链
    public void handleUpdateApk(boolean isForceUpdate, String serverLatestVersion, String apkUrl) {
        if (URLUtil.isNetworkUrl(apkUrl)) {
            if (downloadApkHandler == null) {
                downloadApkHandler = new DownloadApkHandler(context, apkUrl, APK_PATH_TALVONIA, serverLatestVersion, getApkName(serverLatestVersion), notificationIconResId);
            }
            deleteDisabledApk(APK_PATH_TALVONIA, getApkName(serverLatestVersion));
            doUpdateApk(apkUrl, isForceUpdate, serverLatestVersion);
        }
    }

    /**
     * Takes both the force and the update decision from the caller instead of comparing versions.
     */
    public void handleUpdateApk(boolean isForceUpdate, boolean isUpdate, String serverLatestVersion, String apkUrl) {
        if (URLUtil.isNetworkUrl(apkUrl)) {
            if (downloadApkHandler == null) {
                downloadApkHandler = new DownloadApkHandler(context, apkUrl, APK_PATH_TALVONIA, serverLatestVersion, getApkName(serverLatestVersion), notificationIconResId);
            }
            deleteDisabledApk(APK_PATH_TALVONIA, getApkName(serverLatestVersion));
            doUpdateApk(apkUrl, isForceUpdate, isUpdate, serverLatestVersion);
        }
    }

    private void doUpdateApk(String apkUrl, boolean isForceUpdate, String serverLatestVersion) {
        // isUpdate holds when the installed version is below serverLatestVersion; equal versions
        // such as "3.0" and "3.0.0" compare as 0 and give no update.
        doUpdateApk(apkUrl, isForceUpdate, compareVersion(ApkUtil.getVersionName(), serverLatestVersion) < 0, serverLatestVersion);
    }

    /**
     * A forced update always opens UpdateDialog, with no network check. A non-forced ".apk" update
     * does nothing without a network; on Wi-Fi with both auto flags it downloads silently (remind
     * true, no progress, dialog mode) and remindInstalLitener shows the install prompt afterwards;
     * otherwise UpdateDialog is shown. External links skip the network checks and pass the URL so
     * the dialog opens it in a browser.
     */
    private void doUpdateApk(String apkUrl, boolean isForceUpdate, boolean isUpdate, String latestVersion) {
        if (apkUrl.endsWith(".apk")) {//默认走服务器下载更新
            if (isForceUpdate) {
                update(true, null, latestVersion);
            } else if (isUpdate && NetUtil.isNetworkAvailable(context)) {
                if (isWifiAutoDownload && isCheckUpdateAuto && NetUtil.isWifi(context)) {
                    downloadApkHandler.handleDownloadApk(remindInstalLitener, true, false, false);
                } else {
                    update(false, null, latestVersion);
                }
            }
        } else {//外链地址更新
            if (isForceUpdate) {
                update(true, apkUrl, latestVersion);
            } else if (isUpdate) {
                update(false, apkUrl, latestVersion);
            }
        }
    }

    /**
     * For example, title "ETax" and version "3.1.0" give "ETax-3.1.0.apk".
     */
    private String getApkName(String serverLatestVersion) {
        return apkNameTitle + "-" + serverLatestVersion + ".apk";
    }

    /**
     * Compares dot-separated segments left to right and returns the first non-zero result,
     * counting missing segments as "0". Two all-digit segments compare as BigInteger, so "1.10" is
     * above "1.9" and long numbers cannot overflow; any other pair compares as text ignoring case,
     * so "1.2.RC" against "1.2.rc" gives 0.
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    //删除上一个版本的旧包
    private void deleteOldApk() {
        // Acts only when the package for the installed version is present, then deletes each file
        // in the directory whose text before the first "-" equals apkNameTitle and whose name
        // contains ".apk".
        String preApkName = getApkName(ApkUtil.getVersionName());
        if (FileUtil.isFileExist(APK_PATH_TALVONIA + preApkName)) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename != null) {
                        String localApkNameTitle = filename.substring(0, filename.indexOf("-"));

                        if (apkNameTitle.equals(localApkNameTitle)) {
                            if (filename.contains(".apk")) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            };
            FileUtil.delete(APK_PATH_TALVONIA, filter);
        }
    }

    //删除无效的、残损部分下载获取的包
    private void deleteDisabledApk(String dirPath, String apkName) {
        // Relies on the single global completion flag, so a package is kept only if it has content
        // and the last recorded download finished.
        if (FileUtil.isFileExist(dirPath + apkName)) {
            File file = new File(dirPath + apkName);
            if (file.length() < 1 || !DownloadApkPreference.isApkDownloadFinish()) {
                deleteApk(dirPath + apkName);
            }
        }
    }

    /**
     * Used for the silent Wi-Fi download: completion opens the install prompt, failure only shows
     * a toast.
     */
    private IDownloadApkListener remindInstalLitener = new IDownloadApkListener() {
        @Override
        public void iDownloadedApk(String dirPath, String latestVersion, String apkName) {
            remindUpdateInstaller(dirPath, latestVersion, apkName);
        }

        @Override
        public void downloadFailure(String msg) {
            ToastTools.showToast(msg);
        }
    };

    /**
     * The dialog object is reused across calls, dismissing any earlier one first;
     * setCancelable(false) leaves its buttons as the way to close it.
     */
    private void remindUpdateInstaller(String dirPath, String latestVersion, String apkName) {
        if (remindUpdateDialog == null) {
            remindUpdateDialog = new RemindUpdateDialog();
        } else {
            remindUpdateDialog.dismissAllowingStateLoss();
        }

        Bundle bundle = new Bundle();
        bundle.putString(RemindUpdateDialog.KEY_TITLE, "有新版本更新");
        bundle.putString(RemindUpdateDialog.KEY_VERSION_INFO, "当前版本:" + ApkUtil.getVersionName() + "    升级版本:" + latestVersion);
        // The ready-to-install message appears only if isApkDownloaded confirms the file at this
        // moment.
        if (downloadApkHandler.isApkDownloaded()) {
            bundle.putString(RemindUpdateDialog.KEY_MSG, "已在wifi下为您准备好最新安装包，点击安装");
        }
        if (!TextUtils.isEmpty(updateDescription)) bundle.putString(RemindUpdateDialog.KEY_DESCRIPTION, updateDescription);
        remindUpdateDialog.setArguments(bundle);
        remindUpdateDialog.setCancelable(false);
        remindUpdateDialog.setOnNegativeButtonClick(new OnNegativeButtonClick() {
            @Override
            public void onCancel() {
                if (updateApkListener != null) updateApkListener.iCancleUpdate();
                remindUpdateDialog.dismissAllowingStateLoss();
            }
        });
        remindUpdateDialog.setOnPositiveButtonClick(new OnPositiveButtonClick() {
            @Override
            public void onConfirm(Button btn) {
                boolean intercepted = false;
                // updateApkListener can return true to stop installation and handle it itself;
                // false marks this reminder path, while UpdateDialog passes true.
                if (updateApkListener != null) intercepted = updateApkListener.iConfirmUpdate(false);
                if (intercepted) return;

                // Installation starts only from the granted callback; no other permission outcome
                // is handled here.
                SmgPermission.with(context).install().onGranted(new GrantedCallBack() {
                    @Override
                    public void granted() {
                        remindUpdateDialog.dismissAllowingStateLoss();
                        File file = FileUtil.getFile(FileUtil.getFile(dirPath, apkName));
                        installSoftware(context, file);
                    }
                }).request();
            }
        });

        // Exceptions from showing the dialog are printed and swallowed, so the prompt may not
        // appear.
        try {
            remindUpdateDialog.show(manager, RemindUpdateDialog.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹窗更新apk
    private void update(boolean force, String externalAddressNotApk, String latestVersion) {
        // 生成更新窗口的对象
        UpdateDialog updateDialog = new UpdateDialog();
        // 实例化一个容器
        Bundle bundle = new Bundle();
        // Builds a fresh UpdateDialog on each call; force marks it as mandatory and
        // externalAddressNotApk, when non-empty, switches confirmation from download to opening
        // the link.
        bundle.putString(UpdateDialog.KEY_TITLE, "有新版本更新");
        bundle.putString(UpdateDialog.KEY_VERSION_INFO, "当前版本:" + ApkUtil.getVersionName() + "    升级版本:" + latestVersion);
        bundle.putBoolean(UpdateDialog.KEY_FORCE, force);
        // The prepared-package message needs both no external link and a file confirmed as
        // downloaded.
        if (TextUtils.isEmpty(externalAddressNotApk) && downloadApkHandler.isApkDownloaded()) {//本地可安装apk已存在
            bundle.putString(UpdateDialog.KEY_MSG, "已在wifi下为您准备好最新安装包，点击安装");
        }
        if (!TextUtils.isEmpty(updateDescription)) bundle.putString(UpdateDialog.KEY_DESCRIPTION, updateDescription);
        updateDialog.setArguments(bundle);

        // Replaces the download handler's dialog listener, so progress goes to the dialog most
        // recently built here.
        downloadApkHandler.setDownloadingListener(new DownloadApkHandler.IDownloadingListener() {

            @Override
            public void iShowDownloading() {
                updateDialog.showProgress(context);
            }

            @Override
            public void iUpdateProgress(int current, int max) {
                updateDialog.setMax(max);
                updateDialog.setProgress(current);
            }

            @Override
            public void iCloseLoading() {
                updateDialog.closeProgress();
            }
        });

        updateDialog.setOnNegativeButtonClick(new OnNegativeButtonClick() {
            @Override
            public void onCancel() {
                updateDialog.dismissAllowingStateLoss();
                // Declining a forced update hands exiting to exitListener; declining an optional
                // one cancels any running download and unregisters the network receiver through
                // exitApp.
                if (force) {
                    if (exitListener != null) {
                        exitListener.iExitApp();
                    }
                } else {
                    exitApp();
                }
            }
        });
        updateDialog.setOnPositiveButtonClick(new OnPositiveButtonClick() {
            @Override
            public void onConfirm(Button btn) {
                if (TextUtils.isEmpty(externalAddressNotApk)) {//本地可安装-下载安装包安装
                    boolean intercepted = false;
                    if (updateApkListener != null) intercepted = updateApkListener.iConfirmUpdate(true);
                    if (intercepted) return;

                    SmgPermission.with(context).install().onGranted(new GrantedCallBack() {
                        @Override
                        public void granted() {
                            // Remind flag false makes the download show this dialog's progress
                            // view, and showProgress true with tips mode false routes updates to
                            // iUpdateProgress. If the file is already confirmed, doInstallLitener
                            // installs at once without downloading.
                            downloadApkHandler.handleDownloadApk(doInstallLitener, false, true, false);
                        }
                    }).request();
                } else {//外链地址-打开浏览器引导更新
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(externalAddressNotApk);
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            }
        });

        try {
            updateDialog.show(manager, UpdateDialog.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A user-confirmed download goes straight to the installer on completion; failure shows a
     * toast.
     */
    private IDownloadApkListener doInstallLitener = new IDownloadApkListener() {
        @Override
        public void iDownloadedApk(String dirPath, String latestVersion, String apkName) {
            File file = FileUtil.getFile(FileUtil.getFile(dirPath, apkName));
            installSoftware(context, file);
        }

        @Override
        public void downloadFailure(String msg) {
            ToastTools.showToast(msg);
        }
    };

    public void onDestroy() {
        if (downloadApkHandler != null) {
            downloadApkHandler.onDestroy();
        }
    }

    /**
     * Cancels the download subscription before unregistering the receiver; both steps are skipped
     * if no handler was created.
     */
    public void exitApp() {
        if (downloadApkHandler != null) {
            downloadApkHandler.exitApp();
            downloadApkHandler.onDestroy();
        }
    }

    public void currentApkDisabled() {
        if (downloadApkHandler != null) {
            downloadApkHandler.currentApkDisabled();
        }
    }

    public void deleteApk(String filePath) {
        if (downloadApkHandler != null) {
            downloadApkHandler.deleteApk(filePath);
        }
    }

    /**
     * activityResult在当前宿主activity中回调时调用的方法
     *
     * @return 为true标识activityResult是自动更新的返回，进行了拦截处理
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isAutoUpdate = false;//标识是否是自动更新的
        // Returns true for the install request code whatever the result, so the host can stop
        // handling it; a result other than ACTIVITY_RESULT_CODE_INSTALL_APK_ENABLED deletes the
        // package and clears the completion flag.
        if (requestCode == UpdateApkHandler.ACTIVITY_REQUEST_CODE_INSTALL_APK) {
            isAutoUpdate = true;
            if (resultCode != UpdateApkHandler.ACTIVITY_RESULT_CODE_INSTALL_APK_ENABLED) {
                currentApkDisabled();//清除最新包
            }
        }
        return isAutoUpdate;
    }

    /*****************************************安装apk的方法*******************************************************/
    public static void installSoftware(Context context, File filePath) {
        // context must be an Activity because the intent is started for a result; otherwise the
        // cast fails and the exception is printed like any other.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // From Android N on, a content URI from FileProvider is used; the authority built from
            // the package name must match a provider declared in the app manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                /**
                 * 此处第二个参数是FileProvider的authority
                 */
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".gupdate.fileProvider", filePath);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//进入activity的任务栈为新的任务栈
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予另一个应用临时的Uri访问权限
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
            }
            ((Activity) context).startActivityForResult(intent, ACTIVITY_REQUEST_CODE_INSTALL_APK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
