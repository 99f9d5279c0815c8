/*
 * Handles scans whose trimmed text starts with "GSFP01:". It logs an analytics scan event tagged
 * with that prefix, strips the prefix with StringUtil.remove, deletes all whitespace and opens the
 * base URL's "/sj?p=" page with the rest as the p value. Any exception during stripping or opening
 * shows an "invalid QR code" toast.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanInvoiceInterceptor implements IScanInterceptor {

    private final String FUNCTION_TAG = "GSFP01:";


    @Override
    public boolean fit(String scanString) {
        try {
            if (StringUtil.isNotEmpty(scanString)) {
                // Trimming first lets leading spaces or newlines before the prefix still match.
                if (scanString.trim().startsWith(FUNCTION_TAG)) {
                    return true;
                }
            }
        } catch (Exception e) {
            //规避崩溃
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanString) {
        //记录扫描信息
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(GStandardConstantValue.KEY_ANALYTICS_SCAN_KEY, FUNCTION_TAG);
        SMGAnalyticsManager.INSTANCE.onEvent(context, GStandardConstantValue.KEY_ANALYTICS_SCAN_EVENT_ID, hashMap);
        try {
            String substring = StringUtil.remove(scanString, FUNCTION_TAG);
            openInvoiceCheck(context, substring);
        } catch (Exception ex) {
            ToastTools.showToast("请扫描有效的二维码");
        }
    }

    /**
     * 打开发票查验功能
     *
     * @param context    容器
     * @param scanString 二维码数据
     */
    private void openInvoiceCheck(Context context, String scanString) {
        // The cleaned text is appended directly after p= with no further processing.
        String remove = replaceBlank(scanString);
        GStandardRouterUtil.INSTANCE.openRouter(context, "发票查验",
                GStandardConstantValue.EnvironmUrl.getBaseUrl() + "/sj?p=" + remove, false);
    }

    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Because \s* also matches empty runs, replaceAll deletes every whitespace character
            // and leaves the rest unchanged. For example, "ab c\n12" becomes "abc12".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
