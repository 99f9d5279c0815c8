/*
 * Fallback interceptor that accepts every scan. It shows a tip dialog saying the code is not
 * supported by the app, with the raw scanned text appended in parentheses.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

public class ScanDefaultInterceptor implements IScanInterceptor {

    @Override
    public boolean fit(String scanString) {
        return true;
    }

    @Override
    public void doAction(Context context, String scanString) {
        StringBuilder builder = new StringBuilder();
        builder.append("非app支持的二维码");
        builder.append("(该二维码信息为:").append(scanString).append(")");
        new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                .setContent(builder.toString())
                .show();
    }
}
