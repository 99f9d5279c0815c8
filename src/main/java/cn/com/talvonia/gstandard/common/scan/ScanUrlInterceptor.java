/*
 * Handles scanned strings that are web addresses. fit accepts text that is an http or https URL
 * once trimmed. doAction logs an analytics scan event, then opens the untrimmed text through the
 * app router as a web page, showing a toast if routing throws.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;
import android.webkit.URLUtil;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

public class ScanUrlInterceptor implements IScanInterceptor {


    @Override
    public boolean fit(String scanString) {

        try {
            // A null scanString makes trim throw, and the catch turns that into false.
            return URLUtil.isHttpsUrl(scanString.trim()) || URLUtil.isHttpUrl(scanString.trim());
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void doAction(Context context, String scanString) {

        HashMap<String,String> map = new HashMap<>();
        // The event is recorded before routing, so it is logged even when opening the page fails.
        map.put(GStandardConstantValue.KEY_ANALYTICS_SCAN_KEY,"http或https");
        SMGAnalyticsManager.INSTANCE.onEvent(context,GStandardConstantValue.KEY_ANALYTICS_SCAN_EVENT_ID,map);

        try {
            GStandardRouterUtil.INSTANCE.openRouter(context, "网页", scanString, false);
        }catch (Exception e){
            ToastTools.showToast("请扫描有效的二维码");
        }

    }
}
