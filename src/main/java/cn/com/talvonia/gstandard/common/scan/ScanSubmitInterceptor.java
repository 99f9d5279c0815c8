/*
 * Handles scans whose whole text is a JSON object with F_ID equal to "MOBILE_UPLOAD". doAction
 * logs an analytics event keyed "F_ID:MOBILE_UPLOAD" and starts ScanSubmitActivity with the full
 * scan text and the SCAN_UPLOAD upload type in its extras. If the activity fails to start, an
 * "invalid QR code" toast is shown.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.gstandard.activity.scansubmit.imps.ScanSubmitActivity;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanSubmitInterceptor implements IScanInterceptor {

    private final String DYNAMIC_FUNCTION_ID_KEY = "F_ID";

    @Override
    public boolean fit(String scanString) {
        try {
            // Any unexpected error counts as no match instead of propagating out of fit.
            return checkQrCodeInfo(scanString, DYNAMIC_FUNCTION_ID_KEY, "MOBILE_UPLOAD");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void doAction(Context context, String scanString) {
        //记录扫描信息
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(GStandardConstantValue.KEY_ANALYTICS_SCAN_KEY, DYNAMIC_FUNCTION_ID_KEY + ":MOBILE_UPLOAD");
        SMGAnalyticsManager.INSTANCE.onEvent(context, GStandardConstantValue.KEY_ANALYTICS_SCAN_EVENT_ID, hashMap);
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(GStandardConstantValue.KEY_SCANNING_CODE, scanString);
            // The activity receives both the raw scan, under KEY_SCANNING_CODE, and the upload
            // type, under UPLOAD_TYPE.
            bundle.putInt(GStandardConstantValue.ActivityRequestKey.UPLOAD_TYPE, GStandardConstantValue.ActivityRequestValue.SCAN_UPLOAD);
            intent.putExtras(bundle);
            intent.setClass(context, ScanSubmitActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastTools.showToast("请扫描有效的二维码");
        }
    }

    private boolean checkQrCodeInfo(String qrCodeInfo, String key, String value) {
        // A null scan is rejected before parsing; text that is not a JSON object logs the
        // JSONException and returns false.
        if (qrCodeInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(qrCodeInfo);
                // optString gives "" for a missing key, so the equals call cannot hit null. For
                // example, {"F_ID":"MOBILE_UPLOAD"} matches, while {"F_ID":"X"} and {} do not.
                String qrCodeValue = jsonObject.optString(key);
                if (qrCodeValue.equals(value)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
