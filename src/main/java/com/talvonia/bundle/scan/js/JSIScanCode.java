/*
 * Web bridge handler that starts a scan with options read from a JSON parameter, then acts on the
 * result according to resultType. The modes are nothing, a toast, the app's scan interceptors,
 * interceptors followed by a reply to the page, or a straight reply to the page. doAction stores
 * callbackId, type and resultType in fields, and onActivityResult reads them later, so the state
 * belongs to the most recent scan request.
 */
package com.talvonia.bundle.scan.js;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.talvonia.bundle.scan.IScanResultManager;
import com.talvonia.bundle.scan.ScanCaptureActivity;

import org.json.JSONObject;

@Deprecated
public class JSIScanCode extends AbsJSInterceptor
{

    /**
     * Kept from the latest scanCode call so the later result goes back to the same web callback.
     */
    String callbackId;
    String type;
    /**
     * Defaults to sendToWeb, which is also used when the JSON lacks the key.
     */
    String resultType = "sendToWeb";

    @Override
    public String doAction(Context context, String callbackId, String type, String param, SmgNativeToXCallback callback)
    {
        return scanCode(context, callbackId, type, param);
    }

    /**
     * 如果是showResult 或者是 scanInterceptor 请是仔细看看代码APP启动要提前实现IBaseScanInterceptor
     *
     * @param context
     * @param callbackId
     * @param type
     * @param param      json格式（style:[1扫码样式],resultType[nothing,showResult,scanInterceptor,scanIptAndsendToWeb,sendToWeb]）
     * @return
     */
    private String scanCode(Context context, String callbackId, String type, String param)
    {
        this.callbackId = callbackId;
        this.type = type;
        try
        {
            // Invalid JSON lands in the catch below and the call returns "error" without starting
            // a scan.
            JSONObject object = new JSONObject(param);
            resultType = object.optString("resultType", "sendToWeb");
            String tips = "";
            if (object.has("tips"))
            {
                tips = object.getString("tips");
            }
            String style = "";
            if (object.has("style"))
            {
                style = object.getString("style");
            }
            // Flash and album flags default to "0" here, unlike the manager's shorter overloads,
            // which pass "1".
            String showFlashlight = "0";
            if (object.has("showFlashlight"))
            {
                showFlashlight = object.getString("showFlashlight");
            }
            String hideAlbum = "0";
            if (object.has("hideAlbum"))
            {
                hideAlbum = object.getString("hideAlbum");
            }
            // Only style "1" selects multi-code scanning; a missing style or any other value gives
            // single-code.
            IScanResultManager.getInstance().onStartScan(context, tips, "1".equals(style), showFlashlight, hideAlbum);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "error";
        }
        // Returned once the scan page is requested; the scanned text arrives later through
        // onActivityResult.
        return "unsent";
    }

    @Override
    protected String returnType()
    {
        return "scanCode";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback)
    {
        super.onActivityResult(requestCode, resultCode, data, callback);
        // Results for other request codes, and the nothing mode, are ignored.
        if (requestCode != IScanResultManager.SCAN_REQUEST_CODE || "nothing".equals(resultType))
        {
            return;
        }
        //显示
        if ("showResult".equals(resultType))
        {
            if (resultCode == ScanCaptureActivity.SCAN_RESULT_CODE)
            {
                String checkContent = data.getStringExtra(ScanCaptureActivity.SCAN_CONTENT);
                // Shows the raw text only; nothing is sent to the page.
                ToastTools.showToast(checkContent);
            }
        }
        //拦截
        else if ("scanInterceptor".equals(resultType))
        {
            // The return value is discarded; either an interceptor handles the text or nothing
            // further happens.
            IScanResultManager.getInstance().onActivityResult(callback.getContext(), requestCode, resultCode, data);
        }
        //发送
        else if ("scanIptAndsendToWeb".equals(resultType))
        {
            //APP原息拦截，或者APP自定义拦截
            if (!IScanResultManager.getInstance().onActivityResult(callback.getContext(), requestCode, resultCode, data))
            {
                // Reached only when the manager returned false, such as when an interceptor took
                // the text; text no interceptor accepted returns true and is not sent to the page.
                if (resultCode == ScanCaptureActivity.SCAN_RESULT_CODE)
                {
                    String checkContent = data.getStringExtra(ScanCaptureActivity.SCAN_CONTENT);
                    callback.callback(callbackId, type, checkContent);
                }
            }
        }
        //发送
        else if ("sendToWeb".equals(resultType))
        {
            // Any success result goes straight to the web callback, bypassing interceptors.
            if (resultCode == ScanCaptureActivity.SCAN_RESULT_CODE)
            {
                String checkContent = data.getStringExtra(ScanCaptureActivity.SCAN_CONTENT);
                callback.callback(callbackId, type, checkContent);
            }
        }
    }
}
