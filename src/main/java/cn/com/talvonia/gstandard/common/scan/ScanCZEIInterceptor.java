/*
 * Handles scans that start with "CZ-EI-". doAction takes the last three comma-separated fields and
 * opens a web page under the base URL, passing those fields as query parameters pzzlDm, xtsphm and
 * xzqhszDm.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;
import android.net.Uri;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

public class ScanCZEIInterceptor implements IScanInterceptor {

    @Override
    public boolean fit(String scanString) {
        try {
            // A null scan throws here; the exception is caught, so fit returns false.
            if (scanString.startsWith("CZ-EI-")) {
                return true;
            }
        } catch (Exception e) {
            //规避崩溃
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanString) {
        String[] split = scanString.split(",");
        // With fewer than three comma-separated fields, nothing happens and no message is shown.
        if (split == null || split.length < 3) {
            return;
        }
        // Fields are taken from the end. For "CZ-EI-1,a,b,c", pzzlDm is a, xtsphm is b and
        // xzqhszDm is c; anything before those three is ignored.
        String xzqhszDm = split[split.length - 1];
        String xtsphm = split[split.length - 2];
        String pzzlDm = split[split.length - 3];
        String url = Uri.parse(GStandardConstantValue.EnvironmUrl.getBaseUrl() + "/sbzx-web/app3.0/index.html#/sspzcy")
                .buildUpon()
                .appendQueryParameter("pzzlDm", pzzlDm)
                .appendQueryParameter("xtsphm", xtsphm)
                .appendQueryParameter("xzqhszDm", xzqhszDm)
                .build().toString();
        GStandardRouterUtil.INSTANCE.openRouter(context, "全国税收票证查验", url, false);
    }

}
