/*
 * Handles scans containing "SU&" anywhere in the text. The part after the first "SU&" is treated
 * as JSON, and ScanSubmitActivity is started with that text and the SCAN_UPLOAD type, plus an
 * upload URL when the JSON provides one. An analytics event tagged "SU&" is logged first.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.gstandard.activity.scansubmit.imps.ScanSubmitActivity;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanSubmitNewInterceptor implements IScanInterceptor {

    private final String FUNCTION_TAG = "SU&";

    @Override
    public boolean fit(String scanString) {
        try {
            if (StringUtil.isNotEmpty(scanString)) {
                // Matches anywhere in the text, not just at the start, so any prefix before the
                // tag is allowed.
                if (scanString.contains(FUNCTION_TAG)) {
                    return true;
                }
            }
        } catch (Exception e) {
            //规避崩溃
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
            // Despite its name, url holds the text after the first tag. For
            // "xSU&{\"QR_UPLOAD_URL\":\"u\"}", it is {"QR_UPLOAD_URL":"u"}.
            String url = scanString.substring(scanString.indexOf(FUNCTION_TAG) + FUNCTION_TAG.length());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            try {
                // getString throws when QR_UPLOAD_URL is absent or the text is not JSON. That
                // exception is caught just below, so the activity still starts, only without
                // KEY_SCANNING_URL.
                String rawResult = new JSONObject(url).getString("QR_UPLOAD_URL");
                // An empty upload URL is left out of the bundle rather than passed as "".
                if (StringUtil.isNotEmpty(rawResult)) {
                    bundle.putString(GStandardConstantValue.KEY_SCANNING_URL, rawResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putInt(GStandardConstantValue.ActivityRequestKey.UPLOAD_TYPE, GStandardConstantValue.ActivityRequestValue.SCAN_UPLOAD);
            // The text after the tag is always passed as KEY_SCANNING_CODE, whether or not it
            // parsed as JSON.
            bundle.putString(GStandardConstantValue.KEY_SCANNING_CODE, url);
            intent.putExtras(bundle);
            intent.setClass(context, ScanSubmitActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastTools.showToast("请扫描有效的二维码");
        }
    }

}
