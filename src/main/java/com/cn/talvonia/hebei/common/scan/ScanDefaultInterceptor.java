/*
 * Catch-all scan handler: fit logs the content and accepts every string, and doAction shows a tip
 * dialog containing the raw scanned text.
 */
package com.cn.talvonia.hebei.common.scan;

import android.content.Context;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.orhanobut.logger.Logger;

public class ScanDefaultInterceptor implements IScanInterceptor {
    public ScanDefaultInterceptor() {
    }

    @Override
    public boolean fit(String scanString) {
        Logger.i("二维码内容:" + scanString);
        // Because every input is accepted, this handler never declines a scan.
        return true;
    }

    @Override
    public void doAction(Context context, String scanString) {
        new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                .setTitle("提示")
                .setConfrimText("确定")
                .setContent("非APP支持的二维码，扫描到以下内容：\n" + scanString)
                .show();
    }
}
