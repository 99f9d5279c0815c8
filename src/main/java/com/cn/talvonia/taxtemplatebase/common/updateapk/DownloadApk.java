/*
 * Downloads an APK, writes it to disk and starts its install, showing progress either in a
 * notification or in a dialog. startDownloadApk hands this object to an async file request, and
 * the response arrives in iFileDownloadGetResult, which streams the body to a file through
 * savaApkFile. During the copy, updateProgress posts messages to mHandler, which builds the chosen
 * progress view on first use and then updates it. cancelProgress closes whichever view exists,
 * both after install and on failure.
 */
package com.cn.talvonia.taxtemplatebase.common.updateapk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.baseframework.R;
import com.app.baseframework.manager.NotificationMsgManager;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.view.dialog.CreateDialog;
import com.app.baseframework.view.toast.ToastTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * desc  : 下载更新Apk版本任务
 */

public class DownloadApk implements IFileNetResultListener {
    private final int UPDATE_PROGRESS_NOTIFICATION_WHAT = 255;
    private final int UPDATE_PROGRESS_DIALOG_WHAT = 254;
    private final int MAX_NUM = 50;
    private Context context;
    private String url;
    private String dirPath;
    private String apkName;
    //下载显示文件的图标
    private int iconResId = 0;
    /**
     * Only passed to the notification builder, so it has no effect in dialog mode.
     */
    private boolean isNotifyProgress = true;
    //下载文件的大小
    private int fileLength = 0;
    //通知进度条弹出信息
    private NotificationMsgManager mNotificationMsgManager;
    //对话框弹出信息
    private CreateDialog mCreateDialog;
    //是否为提示下载模式，若是则在通知栏弹出进度条，否则以对话框显示进度
    private boolean downloadTipsMode  = false;
    /**
     * The default constructor binds this handler to the looper of the thread that builds the
     * object, so progress views are touched there rather than on the thread copying the stream.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS_NOTIFICATION_WHAT:
                    //更新进度条位置
                    updateNotificationProgress(msg.arg1);
                    break;
                case UPDATE_PROGRESS_DIALOG_WHAT:
                    updateDialogProgress(msg.arg1, msg.arg2);
                    break;
            }
        }
    };


    /**
     * A true downloadTipsMode sends progress to the notification and false sends it to the dialog.
     * iconResId stays 0 and isNotifyProgress stays true unless a longer constructor sets them.
     */
    public DownloadApk(Context context, String url, String dirPath, String apkName, boolean downloadTipsMode) {
        this.context = context;
        this.url = url;
        this.dirPath = dirPath;
        this.apkName = apkName;
        this.downloadTipsMode=downloadTipsMode;
    }

    public DownloadApk(Context context, String url, String dirPath, String apkName, int iconResId, boolean downloadTipsMode) {
        this(context, url, dirPath, apkName,downloadTipsMode);
        this.iconResId = iconResId;
    }

    public DownloadApk(Context context, String url, String dirPath, String apkName, int iconResId, boolean isNotifyProgress,boolean downloadTipsMode) {
        this(context, url, dirPath, apkName,downloadTipsMode);
        this.iconResId = iconResId;
        this.isNotifyProgress = isNotifyProgress;
    }

    /**
     * desc  : 开始下载
     */
    public void startDownloadApk() {

        NetRequest request = NetRequest.obtain();
        request.setClazz(null);
        // The request calls back into this object's listener methods, and only
        // iFileDownloadGetResult does any work.
        request.doFileRequestAsyn(url, this);


    }

    /**
     * 开始下载
     */
    @Override
    public void iFileDownloadStart(String url) {

    }

    /**
     * 下载完成
     */
    @Override
    public void iFileDownloadFinish(String url, String file) {

    }

    /**
     * 下载返回结果
     */
    @Override
    public boolean iFileDownloadGetResult(String url, HttpResponse httpResponse) {
        try {
            // The file is saved first and then installed, and progress is cleared only after both
            // steps. If any step throws, progress closes and a failure toast appears.
            File dirfile = FileUtil.getFile(dirPath, apkName);
            File apkFile = FileUtil.getFile(dirfile);
            savaApkFile(httpResponse, apkFile);
            ApkUtil.installSoftware(apkFile);
            cancelProgress();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            cancelProgress();
            ToastTools.showToast("下载失败");
        }
        return true;
    }

    /**
     * desc  : 保存Apk文件
     */
    private void savaApkFile(HttpResponse response, File file) throws FileNotFoundException, IOException {
        // Append false truncates an existing file of the same name. The stream is opened before
        // the try, so a failure here leaves nothing to close.
        OutputStream outputStream = new FileOutputStream(file, false);
        InputStream is = null;
        try {
            HttpEntity entity = response.getEntity();
            // The length is kept in a field because notification mode later reads it as the bar
            // maximum.
            fileLength = (int) entity.getContentLength();
            is = entity.getContent();
            byte[] buff = new byte[1024];
            int len = 0, readerLen = 0;
            int num = 0;
            while ((len = is.read(buff)) > 0) {
                outputStream.write(buff, 0, len);
                readerLen += len;
                // num is compared before it increments, so the first update fires on the 51st read
                // and then on every 51st read after that. With full 1024-byte reads that is about
                // every 52,224 bytes, so a file done in fewer reads never shows progress.
                if (num++ >= MAX_NUM) {
                    num = 0;
                    //更新进度条位置
                    updateProgress(fileLength, readerLen);
                }
            }
            outputStream.flush();
        } finally {
            // The nested finally closes the input stream even when closing the output throws.
            try {
                outputStream.close();
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
    }

    /**
     * 获取文件总长度与当前保存长度
     *
     * @param fileLength 文件总长度
     * @param lenght     当前保存总长度
     */
    private void updateProgress(int fileLength, int lenght) {
        // Notification mode sends only the byte count, because its maximum comes from the
        // fileLength field. Dialog mode sends both values.
        if (downloadTipsMode) {
            Message msg = mHandler.obtainMessage(UPDATE_PROGRESS_NOTIFICATION_WHAT);
            msg.arg1 = lenght;
            msg.sendToTarget();
        } else {
            Message msg = mHandler.obtainMessage(UPDATE_PROGRESS_DIALOG_WHAT);
            msg.arg1 = fileLength;
            msg.arg2 = lenght;
            msg.sendToTarget();
        }
    }

    /**
     * 正在下载
     */
    @Override
    public void iFileDownloadLoading(String url, String len, String length) {

    }


    /**
     * desc  : 显示下载进度
     *
     * @param currentLenght 当前下载文件的大小
     */
    private void updateNotificationProgress(int currentLenght) {
        // The notification is built once, on the first progress message, and reused. Later calls
        // only move the bar and show it again.
        if (mNotificationMsgManager == null) {
            mNotificationMsgManager = new NotificationMsgManager();
            mNotificationMsgManager.notificationByLayout(iconResId, isNotifyProgress, apkName, apkName + "正在下载...");
        }
        mNotificationMsgManager.setProgressBar(R.id.progressbar, fileLength, currentLenght);
        mNotificationMsgManager.showNotification();
    }

    /**
     * desc  : 显示下载进度
     *
     * @param maxLen 下载文件的大小
     * @param currentLen 当前下载文件的大小
     */
    private void updateDialogProgress(int maxLen, int currentLen) {
            if (mCreateDialog == null) {
                mCreateDialog = new CreateDialog(context);
            }
        mCreateDialog.initUpdateProgress(maxLen, currentLen);
    }

    /**
     * desc  : 区分取消哪个对象
     */
    private void cancelProgress() {
        // Either view may still be null if no progress message was handled.
        if (mNotificationMsgManager != null) {
            mNotificationMsgManager.closeNotification();
        }
        if (mCreateDialog != null) {
            mCreateDialog.closeProgressDialog();
        }
    }

}
