/*
 * Handles the "smywZmrz" call from a web page, which verifies a person's identity through the
 * verification SDK. doAction saves the call's reply target, parses name, ID number, token and
 * business type from the page's JSON, and asks the controller to start module SMZC_ZMRZ. The
 * controller reports back through the IViewZfbYw methods. On init success the SDK is launched with
 * the server's reply, and SDK status 9000 triggers a second, callback request. Every reply to the
 * page goes through msgToJs, and the fields shared by these asynchronous steps are replaced by any
 * new doAction call.
 */
package com.cn.talvonia.hebei.common.js;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.hebei.activity.zmrz.define.ICtrlZfbYw;
import com.cn.talvonia.hebei.activity.zmrz.define.IViewZfbYw;
import com.cn.talvonia.hebei.activity.zmrz.imps.CtrlZfbYwImps;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class JSZmrz extends AbsJSInterceptor implements IViewZfbYw {
    /**
     * Saved on each call so that the asynchronous results are sent to the JS call that started the
     * flow.
     */
    String type;
    SmgNativeToXCallback callback;
    String callbackId;
    private WebUtil webUtil;
    private Context context;
    private ICtrlZfbYw ctrlZfbYw;
    private String name;
    private String idCard;
    private String token;
    private String bizType;
    /**
     * Set only when parserSourceData reaches its end without an exception.
     */
    private boolean dataValid;

    @Override
    protected String returnType() {
        return "smywZmrz";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        this.context = context;
        this.callback = callback;
        this.callbackId = callbackId;
        this.type = type;
        // A parse failure gets a failure reply and no request is sent. Missing values stay null.
        parserSourceData(data);
        if (!dataValid) {
            msgToJs(false, "参数解析失败");
            return null;
        }
        // The request body renames the fields: idCard goes out as certNo and name as certName.
        JSONObject object = new JSONObject();
        object.put("certNo", idCard);
        object.put("certName", name);
        Logger.i("JS 支付宝认证");
        Logger.json(object.toString());
        // A fresh controller is built on each call with this object as its view, so its init and
        // callback results come back to this instance.
        ctrlZfbYw = new CtrlZfbYwImps(this);
        ctrlZfbYw.requestZfbYwModular("SMZC_ZMRZ", token, object.toString());
        return null;
    }

    /**
     * Clears all four values and the valid flag first, so nothing from an earlier call survives a
     * failed or partial parse. Each key is optional, and invalid or null JSON throws and leaves
     * dataValid false.
     */
    private void parserSourceData(String r) {
        name = null;
        idCard = null;
        token = null;
        bizType = null;
        dataValid = false;
        try {
            org.json.JSONObject object = new org.json.JSONObject(r);
            if (object.has("name")) {
                name = object.getString("name");
            }
            if (object.has("idCard")) {
                idCard = object.getString("idCard");
            }
            if (object.has("token")) {
                token = object.getString("token");
            }
            if (object.has("bizType")) {
                bizType = object.getString("bizType");
            }
            dataValid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String msgToJs(boolean issuccess, String msg) {
        // Example: a failure logs the analytics event zhyt_zmrz_app_sb and replies with success
        // false plus the message, while a success logs zhyt_zmrz_app_cg.
        String event = "zhyt_zmrz_app_" + (issuccess ? "cg" : "sb");
        MobclickAgent.onEvent(context, event);
        Map<String, Object> map = new HashMap<>();
        map.put("success", issuccess);
        map.put("msg", msg);
        String zfbsuccess = JsonUtil.getJsonStringByGson(map);
        callback.callback(callbackId, type, zfbsuccess);
        return "unsent";
    }

    @Override
    public void iRequestZfbYwInitSuccess(JSONObject object) {
        Logger.json(object.toString());
        // certifyId is read before the SDK starts and kept final, so the SDK callback can send it
        // back as bizNo.
        final String bizNo = object.getString("certifyId");
        // The context stored by doAction must be an Activity, or this cast throws.
        ServiceFactory.build().startService((Activity) context, object, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {
                Logger.json(JSON.toJSONString(map));
                // Only status 9000 goes on to the server callback request. 6001, 6002 and 4000
                // reply with a fixed failure message, and any other status sends no reply to the
                // page.
                if (map.get("resultStatus").equals("9000")) {
                    JSONObject object = new JSONObject();
                    object.put("bizNo", bizNo);
                    // userId carries the token taken from the page data, which is also the request
                    // token.
                    object.put("userId", token);
                    ctrlZfbYw.requestSmYwCallback("SMZC_ZMRZ", token, bizType, object.toString());
                } else if (map.get("resultStatus").equals("6001")) {
                    msgToJs(false, "用户取消了业务流程，主动退出");
                } else if (map.get("resultStatus").equals("6002")) {
                    msgToJs(false, "支付宝网络异常");
                } else if (map.get("resultStatus").equals("4000")) {
                    msgToJs(false, "支付宝系统异常");
                }
            }
        });
    }

    @Override
    public void iRequestZfbYwCallbackSuccess(JSONObject object) {
        // The flow ends successfully only after the server accepts the callback request, and that
        // reply carries an empty message.
        msgToJs(true, "");
    }

    @Override
    public void iFailureZfbYwInit(String msg) {
        msgToJs(false, msg);
    }

    @Override
    public void iFailureZfbYwCallback(String msg) {
        msgToJs(false, msg);
    }


    /**
     * These view hooks are empty, so dialogs, toasts, loading, network exceptions and navigation
     * asked for by the controller have no effect here.
     */
    @Override
    public void iShowDialog(Object msg) {

    }

    @Override
    public void iShowToast(Object msg) {

    }

    @Override
    public void iShowLoading(boolean isShow) {

    }

    public void iHandleNetException(NetException e, boolean repeatLogin) {

    }

    @Override
    public void openWebActivity(String url) {

    }

    @Override
    public void openActivity(AcSwitchBean acSwitchBean) {

    }

    @Override
    public void openActivity(Class<?> clz) {

    }

    @Override
    public void finishActivity(AcFinishBean acFinishBean) {

    }
}
