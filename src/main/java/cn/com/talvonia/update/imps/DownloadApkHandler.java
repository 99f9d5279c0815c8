/*
 * Downloads an update APK to a fixed directory and file name, reports completion or failure to an
 * IDownloadApkListener, and shows progress either in a notification or through
 * IDownloadingListener callbacks. handleDownloadApk is the entry point: it reports an existing
 * file at once when isApkDownloaded confirms it, and otherwise requestDownload starts an Rx
 * download whose progress passes through updateProgress. A shared preference flag marks a file as
 * complete; it is cleared before each download and set only after success, so a leftover partial
 * file is not reported as ready. When built on a non-Wi-Fi connection, a local "net_change"
 * receiver can start the download later; onDestroy unregisters it.
 */
package cn.com.talvonia.update.imps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talvonia.update.define.IDownloadApkListener;
import cn.com.talvonia.update.plugin.DownloadApkPreference;
import cn.com.talvonia.update.plugin.NotificationUtils;

import com.app.baseframework.okhttp.SmgHttp;
import com.app.baseframework.okhttp.exception.ExceptionHandle;
import com.app.baseframework.okhttp.progress.Progress;
import com.app.baseframework.okhttp.rx.RxExtKt;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.NetUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

/*
 *description 更新apk的处理类
 */
public class DownloadApkHandler {

    private IDownloadApkListener downloadApkListener;
    private IDownloadingListener downloadingListener;
    private String url;
    private String dirPath;
    private String apkName;
    private Context context;
    private String latestVersion;
    /**
     * Guards against overlapping downloads; set in requestDownload and cleared in both subscribe
     * callbacks and in exitApp.
     */
    private boolean isRequesting = false;
    private boolean isShowProgress = true;
    private boolean downloadTipsMode = true;//true:notification,false:dialog

    private NotificationUtils notificationUtils;
    private int iconResId = 0;
    private boolean isNotifyProgress = true;

    private BroadcastReceiver netReceiver;
    /**
     * True only when the constructor saw an available non-Wi-Fi network; requestDownload clears
     * it, so the receiver can trigger at most one download.
     */
    private boolean isWifiReceiverEnable;
    /**
     * When false, requestDownload asks downloadingListener to show its downloading view.
     */
    private boolean isRemindUpdate = true;
    private boolean isReceiverUnRegistered = false;

    private Disposable disposable;

    public void setDownloadingListener(IDownloadingListener downloadingListener) {
        this.downloadingListener = downloadingListener;
    }

    public DownloadApkHandler(Context context, String url, String dirPath, String latestVersion, String apkName) {
        this.context = context;
        this.url = url;
        this.dirPath = dirPath;
        this.latestVersion = latestVersion;
        this.apkName = apkName;

        // The receiver is registered in every case; this flag decides whether a later broadcast
        // may start a download.
        if (NetUtil.isNetworkAvailable(context) && !NetUtil.isWifi(context)) {
            isWifiReceiverEnable = true;
        }

        initNetReceiver();
    }

    public DownloadApkHandler(Context context, String url, String dirPath, String latestVersion, String apkName, int iconResId) {
        this(context, url, dirPath, latestVersion, apkName);
        this.iconResId = iconResId;
    }

    public DownloadApkHandler(Context context, String url, String dirPath, String latestVersion, String apkName, int iconResId, boolean isNotifyProgress) {
        this(context, url, dirPath, latestVersion, apkName);
        this.iconResId = iconResId;
        this.isNotifyProgress = isNotifyProgress;
    }

    /**
     * Counts the file as downloaded only if the completion flag is set, the file exists and it is
     * longer than 1 byte; in every other case the flag is reset, so a deleted or emptied file
     * forces a fresh download.
     */
    public boolean isApkDownloaded() {
        if (DownloadApkPreference.isApkDownloadFinish() && FileUtil.isFileExist(dirPath + apkName)) {
            File file = new File(dirPath + apkName);
            if (file.length() > 1) {
                return true;
            }
        }
        DownloadApkPreference.setApkDownloadFinish(false);
        return false;
    }

    //参数：downloadTipsMode-下载提示模式：true 通知栏提示下载进度，false 弹窗提示下载进度
    public void handleDownloadApk(IDownloadApkListener downloadApkListener, boolean isRemindUpdate, boolean isShowProgress, boolean downloadTipsMode) {
        // The listener and tips mode are stored before the isRequesting check, so a call made
        // during a running download redirects its completion callback and progress display to the
        // new values.
        this.downloadApkListener = downloadApkListener;
        this.downloadTipsMode = downloadTipsMode;
        if (isRequesting) {
            return;
        }

        if (isApkDownloaded()) {
            if (downloadApkListener != null) {
                downloadApkListener.iDownloadedApk(dirPath, latestVersion, apkName);
            }
        } else {
            startDownloadApk(isRemindUpdate, isShowProgress);
        }
    }

    private void startDownloadApk(boolean isRemindUpdate, boolean isShowProgress) {
        this.isRemindUpdate = isRemindUpdate;
        this.isShowProgress = isShowProgress;
        requestDownload();
    }

    private void initNetReceiver() {
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a net_type of 1 acts, and only while isWifiReceiverEnable holds; progress
                // is hidden for a download started this way.
                int mode = intent.getIntExtra("net_type", 0);
                switch (mode) {
                    case 1:
                        if (isWifiReceiverEnable) {
                            isShowProgress = false;
                            requestDownload();
                        }
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("net_change");
        LocalBroadcastManager.getInstance(context).registerReceiver(netReceiver, intentFilter);
    }

    private void requestDownload() {
        if (isRequesting) {
            return;
        }

        isRequesting = true;
        isWifiReceiverEnable = false;
        // Cleared before writing so that an interrupted download leaves the flag false and
        // isApkDownloaded rejects the partial file.
        DownloadApkPreference.setApkDownloadFinish(false);

        if (!isRemindUpdate && downloadingListener != null) {
            downloadingListener.iShowDownloading();
        }
        File file = FileUtil.getFile(FileUtil.getFile(dirPath, apkName));
        // The progress lambda forwards every progress event to updateProgress; results are
        // delivered through RxExtKt.ioToMain.
        disposable = SmgHttp.get(url)
                .asDownLoad(file, progress -> updateProgress(progress))
                .compose(RxExtKt.ioToMain())
                .subscribe(downloadedFile -> {
                    try {
                        if (downloadApkListener != null) {
                            downloadApkListener.iDownloadedApk(dirPath, latestVersion, apkName);
                        }
                        // The listener runs first; then the net receiver is unregistered, progress
                        // UI closed, the guard cleared, and only at the end is the completion flag
                        // set.
                        onDestroy();
                        cancelProgress();
                        isRequesting = false;
                        DownloadApkPreference.setApkDownloadFinish(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The listener gets ExceptionHandle's parsed message; the completion flag
                        // stays false from the start of the request.
                        if (downloadApkListener != null) {
                            downloadApkListener.downloadFailure(ExceptionHandle.parse(throwable).getMessage());
                        }
                        cancelProgress();
                        isRequesting = false;
                    }
                });
    }

    //更新进度
    private void updateProgress(Progress progress) {
        // Both modes draw progress against a maximum of 100; with isShowProgress false nothing is
        // shown.
        if (!isShowProgress) {
            return;
        }
        if (!downloadTipsMode) {//弹窗提示
            updateDialogProgress(progress);
        } else {//通知栏提示
            updateNotificationProgress(progress);
        }
    }

    private void updateNotificationProgress(Progress progress) {
        // The notification is built on the first progress update and reused for later ones.
        if (notificationUtils == null) {
            notificationUtils = new NotificationUtils(context);
            notificationUtils.setNotification("更新中", apkName + "正在下载...", iconResId);
        }

        notificationUtils.setProgressBar(100, progress.getProgress());
        notificationUtils.sendNotification();
    }

    private void updateDialogProgress(Progress progress) {
        if (downloadingListener != null) {
            downloadingListener.iUpdateProgress(progress.getProgress(), 100);
        }
    }

    //关闭通知
    private void cancelProgress() {
        if (notificationUtils != null) {
            notificationUtils.closeNotification();
        }

        if (downloadingListener != null) {
            downloadingListener.iCloseLoading();
        }
    }

    /**
     * After the first successful unregister, repeated calls do nothing and the receiver can no
     * longer start a download.
     */
    public void onDestroy() {
        if (context != null && netReceiver != null && !isReceiverUnRegistered) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(netReceiver);
                isReceiverUnRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disposing the subscription stops its callbacks, so the guard is cleared here rather than in
     * them.
     */
    public void exitApp() {
        isRequesting = false;
        cancelRequest();
    }

    private void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void currentApkDisabled() {
        deleteApk(dirPath + apkName);
    }

    /**
     * The completion flag is cleared even when no file exists at filePath.
     */
    public void deleteApk(String filePath) {
        DownloadApkPreference.setApkDownloadFinish(false);
        if (FileUtil.isFileExist(filePath)) {
            FileUtil.deleteFile(filePath);
        }
    }

    /**
     * Receives dialog-mode progress: iShowDownloading when a download starts with isRemindUpdate
     * false, iUpdateProgress when downloadTipsMode is false, and iCloseLoading when a download
     * succeeds or fails.
     */
    public interface IDownloadingListener {
        void iShowDownloading();

        void iUpdateProgress(int current, int max);

        void iCloseLoading();
    }
}
