/*
 * Builds one non-cancelable horizontal progress dialog on the first progress update and reuses it
 * afterwards. Each update sets the total and the current amount and shows the dialog if it is
 * hidden. closeProgressDialog only dismisses it, so the next update shows the same instance again.
 */
package com.app.baseframework.view.dialog;

import android.content.Context;

/**
 * 下载进度对话框（水平进度条），首次更新进度时显示
 */
public class CreateDialog {

    private final Context mContext;
    private android.app.ProgressDialog mProgressDialog;

    public CreateDialog(Context context) {
        this.mContext = context;
    }

    /**
     * 更新下载进度
     *
     * @param maxLen     文件总大小
     * @param currentLen 已下载大小
     */
    public void initUpdateProgress(int maxLen, int currentLen) {
        if (mProgressDialog == null) {
            mProgressDialog = new android.app.ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMax(maxLen);
        mProgressDialog.setProgress(currentLen);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭下载进度对话框
     */
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
