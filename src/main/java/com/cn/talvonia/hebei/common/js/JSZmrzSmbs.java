/*
 * Runs the same identity verification flow for the "SMGCommonFaceCert" call, using module
 * SMBS_ZMRZ and the logged-in user's token from UserManager instead of a token from the page. The
 * page supplies name, cardID and sessionId. Results go back through msgToJs as numeric codes: 0
 * for success, 1 for a parse or init failure, 2 for a callback failure, and the SDK's own status
 * number when the SDK run is cancelled or fails. Each reply also reports the call type and the
 * device's web user agent.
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
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class JSZmrzSmbs extends AbsJSInterceptor implements IViewZfbYw {
    String type;
    SmgNativeToXCallback callback;
    String callbackId;
    private WebUtil webUtil;
    private Context context;
    private ICtrlZfbYw ctrlZfbYw;
    private String name;
    private String cardID;
    private String token;
    private String sessionId;
    private String bizType;

    @Override
    protected String returnType() {
        return "SMGCommonFaceCert";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        this.context = context;
        this.callback = callback;
        this.callbackId = callbackId;
        this.type = type;
        // A parse failure replies with code 1, the same code that an init failure uses.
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
        ctrlZfbYw.requestZfbYwModular("SMBS_ZMRZ", UserManager.getInstance().getToken(), object.toString());
        return null;
    }

    /**
     * Resets name, cardID and sessionId before parsing, so a failed parse leaves them null, while
     * token and bizType are left untouched. Here the ID number is read from the key cardID.
     */
    private boolean parserSourceData(String r) {
        try {
            name = null;
            cardID = null;
            sessionId = null;
            org.json.JSONObject object = new org.json.JSONObject(r);
            if (object.has("name")) {
                name = object.getString("name");
            }
            if (object.has("cardID")) {
                cardID = object.getString("cardID");
            }
            if (object.has("sessionId")) {
                sessionId = object.getString("sessionId");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: msgToJs(6002, ...) sends code 6002 and logs zhyt_zmrz_app_sb, while msgToJs(0, "")
     * logs zhyt_zmrz_app_cg.
     */
    public String msgToJs(int issuccess, String msg) {
        //0 means success, any other code reports a failure
        boolean isSuccess = issuccess == 0;
        String event = "zhyt_zmrz_app_" + (isSuccess ? "cg" : "sb");
        MobclickAgent.onEvent(context, event);
        // A temporary WebView is built only to read its default user agent string and is destroyed
        // right away.
        WebView uaWebView = new WebView(context);
        String userAgentString = uaWebView.getSettings().getUserAgentString();
        uaWebView.destroy();
        Map<String, Object> map = new HashMap<>();
        map.put("code", issuccess);
        map.put("msg", msg);
        // certType is always SMGCommonFaceCert, taken from returnType().
        map.put("certType", returnType());
        map.put("appUserAgent", userAgentString);
        // token, faceImage, key and flag are always sent as empty strings.
        map.put("token", "");
        map.put("faceImage", "");
        map.put("key", "");
        map.put("flag", "");
        String zfbsuccess = JsonUtil.getJsonStringByGson(map);
        Logger.i(zfbsuccess);
        callback.callback(callbackId, type, zfbsuccess);
        return "unsent";
    }

    @Override
    public void iRequestZfbYwInitSuccess(JSONObject object) {
        Logger.json(object.toString());
        // certifyId is captured before the SDK runs and is returned as bizNo in the callback
        // request.
        final String bizNo = object.getString("certifyId");
        // The context stored by doAction must be an Activity for this cast to succeed.
        ServiceFactory.build().startService((Activity) context, object, new
                ICallback() {
                    @Override
                    public void onResponse(Map<String, String> map) {
                        Logger.json(JSON.toJSONString(map));
                        // 9000 leads to the server callback. 6001, 6002 and 4000 are passed on as
                        // the reply code itself, so status 6001 gives code 6001, and any other
                        // status sends nothing.
                        if (map.get("resultStatus").equals("9000")) {
                            JSONObject object = new JSONObject();
                            object.put("bizNo", bizNo);
                            // Both userId and the request token are read from UserManager at the
                            // moment the SDK answers.
                            object.put("userId", UserManager.getInstance().getToken());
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
        // Code 2 tells a failed callback apart from a failed init, which uses code 1.
        msgToJs(2, msg);
    }


    /**
     * These view hooks are empty, so controller requests for dialogs, toasts, loading, exception
     * handling and navigation have no effect here.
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
