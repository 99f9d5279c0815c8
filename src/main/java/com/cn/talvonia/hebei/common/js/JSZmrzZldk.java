/*
 * Runs the identity verification flow for the "zldkFaceCert" call. The page sends a token plus a
 * Base64 field named data, which holds JSON with name, idCard and ywlx; these become name, cardID
 * and bizType. Init uses module ZLDK_ZMRZ with the page token, while the server callback after SDK
 * success uses module SMBS_ZMRZ with the token from UserManager. Replies go through msgToJs with
 * numeric codes: 0 for success, 1 for a parse or init failure, 2 for a callback failure, and
 * otherwise the SDK status. Each reply echoes the parsed token and cardID.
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
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.hebei.activity.zmrz.define.ICtrlZfbYw;
import com.cn.talvonia.hebei.activity.zmrz.define.IViewZfbYw;
import com.cn.talvonia.hebei.activity.zmrz.imps.CtrlZfbYwImps;
import com.app.baseframework.util.crypt.Base64;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class JSZmrzZldk extends AbsJSInterceptor implements IViewZfbYw {
    String type;
    SmgNativeToXCallback callback;
    String callbackId;
    private Context context;
    private ICtrlZfbYw ctrlZfbYw;
    private String name;
    private String cardID;
    private String token;
    private String bizType;

    @Override
    protected String returnType() {
        return "zldkFaceCert";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        this.context = context;
        this.callback = callback;
        this.callbackId = callbackId;
        this.type = type;
        // A parse failure replies with code 1. Because token is parsed last, it is always null in
        // that reply.
        if (!parserSourceData(data)) {
            msgToJs(1, "参数解析失败");
            return null;
        }
        JSONObject object = new JSONObject();
        object.put("certNo", cardID);
        object.put("certName", name);
        Logger.i("JS 支付宝认证2");
        Logger.json(object.toString());
        ctrlZfbYw = new CtrlZfbYwImps(this);
        ctrlZfbYw.requestZfbYwModular("ZLDK_ZMRZ", token, object.toString());
        return null;
    }

    /**
     * Clears all four values first. A missing data key is not an error: name, cardID and bizType
     * then stay null and the parse still succeeds.
     */
    private boolean parserSourceData(String r) {
        try {
            name = null;
            cardID = null;
            token = null;
            bizType = null;
            org.json.JSONObject object = new org.json.JSONObject(r);
            if (object.has("data")) {
                String internalParam = object.getString("data");
                // The decoded bytes are turned into text with the platform default charset, which
                // is UTF-8 on Android, and must form a JSON object; bad JSON makes the whole parse
                // fail.
                String decode = new String(Base64.decode(internalParam));
                org.json.JSONObject jgrd = new org.json.JSONObject(decode);
                if (jgrd.has("name")) {
                    name = jgrd.getString("name");
                }
                if (jgrd.has("idCard")) {
                    cardID = jgrd.getString("idCard");
                }
                // The business type arrives under ywlx and is stored as bizType for the later
                // callback request.
                if (jgrd.has("ywlx")) {
                    bizType = jgrd.getString("ywlx");
                }
            }
            // token sits at the outer level, next to data, not inside the decoded JSON.
            if (object.has("token")) {
                token = object.getString("token");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: SDK status 4000 gives code 4000 and logs the event zhyt_zmrz_app_sb.
     */
    public String msgToJs(int issuccess, String msg) {
        //0 means success, any other code reports a failure
        boolean isSuccess = issuccess == 0;
        String event = "zhyt_zmrz_app_" + (isSuccess ? "cg" : "sb");
        MobclickAgent.onEvent(context, event);
        WebView uaWebView = new WebView(context);
        uaWebView.getSettings().getUserAgentString();
        uaWebView.destroy();
        Map<String, Object> map = new HashMap<>();
        map.put("code", issuccess);
        map.put("msg", msg);
        // token and cardID echo the values parsed in doAction, while ywlx and sqxh are always
        // empty strings.
        map.put("token", token);
        map.put("ywlx", "");
        map.put("sqxh", "");
        map.put("cardID", cardID);
        String zfbsuccess = JsonUtil.getJsonStringByGson(map);
        callback.callback(callbackId, type, zfbsuccess);
        return "unsent";
    }

    @Override
    public void iRequestZfbYwInitSuccess(JSONObject object) {
        Logger.json(object.toString());
        // certifyId is captured for the SDK callback and sent back as bizNo.
        final String bizNo = object.getString("certifyId");
        // The context stored by doAction must be an Activity for this cast to succeed.
        ServiceFactory.build().startService((Activity) context, object, new
                ICallback() {
                    @Override
                    public void onResponse(Map<String, String> map) {
                        Logger.json(JSON.toJSONString(map));
                        // Only 9000 proceeds to the server callback. 6001, 6002 and 4000 become
                        // reply codes of the same number, and any other status sends no reply.
                        if (map.get("resultStatus").equals("9000")) {
                            JSONObject object = new JSONObject();
                            object.put("bizNo", bizNo);
                            object.put("userId", UserManager.getInstance().getToken());
                            // The callback goes to module SMBS_ZMRZ, not the ZLDK_ZMRZ used for
                            // init, and uses UserManager's token rather than the page token.
                            ctrlZfbYw.requestSmYwCallback("SMBS_ZMRZ", UserManager.getInstance().getToken(), bizType, object.toString());
                        } else if (map.get("resultStatus").equals("6001")) {
                            msgToJs(6001, "用户取消了业务流程，主动退出");
                        } else if (map.get("resultStatus").equals("6002")) {
                            msgToJs(6002, "支付宝网络异常");
                        } else if (map.get("resultStatus").equals("4000")) {
                            msgToJs(4000, "支付宝系统异常");
                        }
                    }
                });
    }

    @Override
    public void iRequestZfbYwCallbackSuccess(JSONObject object) {
        msgToJs(0, "");
    }

    @Override
    public void iFailureZfbYwInit(String msg) {
        msgToJs(1, msg);
    }

    @Override
    public void iFailureZfbYwCallback(String msg) {
        // Callback failures use code 2, and init failures use code 1.
        msgToJs(2, msg);
    }


    /**
     * These view hooks are empty, so dialogs, toasts, loading, exception handling and navigation
     * asked for by the controller do nothing here.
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
