/*
 * Turns a scanned JSON object that carries a function id into a route: the id becomes the base
 * URI, every other field becomes a query parameter, and the result goes to the scan router.
 */
package com.cn.talvonia.taxtemplatebase.scan.interceptor.imps;

import android.content.Context;
import android.net.Uri;

import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 功能二维码：内容为带 FUNCTION_ID 的 JSON，如 {"FUNCTION_ID":"/invoice/check","code":"123"}。
 * FUNCTION_ID 为功能的路由地址，其余字段作为参数，经扫码路由（SMGScanRouter）打开该功能
 */
public class ScanCheckInterceptor implements IScanInterceptor {

    @Override
    public boolean fit(String scanString) {
        return getFunctionJson(scanString) != null;
    }

    @Override
    public void doAction(Context context, String scanString) {
        // The text is parsed a second time; the result is non-null only because the caller ran fit
        // first.
        JSONObject json = getFunctionJson(scanString);
        Uri.Builder builder = Uri.parse(json.optString(ScanResultManager.FUNCTION_ID)).buildUpon();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The id field is skipped so it is not repeated as a parameter; with id
            // "/invoice/check" and "code":"123", the route is "/invoice/check?code=123".
            if (!ScanResultManager.FUNCTION_ID.equals(key)) {
                builder.appendQueryParameter(key, json.optString(key));
            }
        }
        SMGRouterBox.Companion.getInstance().onAction(context, SMGRouterBox.Companion.getSMGScanRouter(),
                builder.build().toString(), SMGRouterBox.Companion.getNoRssult());
    }

    /**
     * @return 扫描内容的 JSON；不是 JSON 或没有 FUNCTION_ID 时为 null
     */
    private JSONObject getFunctionJson(String scanString) {
        try {
            // Trimmed so whitespace around the scanned text does not break parsing; non-JSON or
            // null input lands in the catch.
            JSONObject json = new JSONObject(scanString.trim());
            return json.optString(ScanResultManager.FUNCTION_ID).isEmpty() ? null : json;
        } catch (Exception e) {
            return null;
        }
    }
}
