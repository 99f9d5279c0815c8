/*
 * Bridges JavaScript calls from an X5 WebView page to native actions. Each exec call records the
 * type, callback id and extracted "data" value, then posts a Runnable to the Handler, so all work
 * runs on that Handler's thread in arrival order. Inside the Runnable a call is offered in turn to
 * a one-shot response callback, a per-page or global request listener, a switch of built-in types
 * and finally a global router listener. Replies go back to the page through X5WebUtil.sendMsgToJs
 * via the two sendMsg helpers, which map blank, error and other results to the matching reply
 * form.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X5JavaScriptInterface {
    /**
     * Returned by a request listener to mean the call needs neither a reply nor built-in handling.
     */
    public static final String UnSent = "unsent";
    /**
     * Sentinel result that sendMsg turns into an error reply with an empty payload.
     */
    public static final String Error = "error";
    /**
     * The 15 type names isDefaultType recognises; contact, photo and camera are handled in the
     * switch but are not in this list.
     */
    private static String[] types = {"openView", "closeView", "callPhone", "webBrowser", "navBar", "navBarHidden",
            "navBarTitle", "waittingView", "openAppView", "addBubbleActions", "saveDataForPreview", "bubbleHeaderHidden",
            "bubbleType", "closeMultView", "nativeShowCloseButton"};
    /**
     * Handler() binds to the Looper of the constructing thread, so this object must be built on a
     * thread with a Looper; posted work runs on that thread.
     */
    private Handler handler = new Handler();
    private Context context;
    private Activity activity;
    private Fragment fragment;
    private X5WebUtil webUtil;
    private IHandleX5WebContentListener mContentListener;
    private boolean isAppView = false;
    /**
     * Last type and callback id seen by exec, readable through the getters; every call overwrites
     * them.
     */
    private String currentType;
    private String callbackId;
    /**
     * Value of the "data" key of the last call's JSON, or an empty string when it is missing or
     * cannot be parsed.
     */
    private String result;

    public X5JavaScriptInterface(Context context, Fragment fragment, X5WebUtil webUtil, IHandleX5WebContentListener contentListener) {
        this.fragment = fragment;
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.webUtil = webUtil;
        mContentListener = contentListener;
    }

    /**
     * Linear exact-match lookup; a null argument returns false.
     */
    public static boolean isDefaultType(String currentType) {
        for (String type : types) {
            if (type.equals(currentType))
                return true;
        }
        return false;
    }

    public String getCurrentType() {
        return currentType;
    }

    public String getCallbackId() {
        return callbackId;
    }

    @JavascriptInterface
    public synchronized void exec(String type, String data) {
        exec("", type, data, "", "");
    }

    @JavascriptInterface
    public synchronized void exec(String callbackId, final String type, final String data, String SMGNativeMetaInfo, final String responseId) {
        this.currentType = type;
        this.callbackId = callbackId;
        isAppView = false;
        result = "";
        // contains("data") is a substring test, so a payload with "metadata" but no data key
        // reaches getString, which throws; the exception is logged and result stays "". For
        // example, {"data":"0"} gives result "0".
        if (StringUtil.isNotBlank(data) && data.contains("data")) {
            try {
                result = new JSONObject(data).getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Snapshot for the Runnable, because a later exec may overwrite the field before the
        // posted work runs.
        final String result = this.result;
        handler.post(new Runnable() {
            private boolean isAppView = false;

            @Override
            public void run() {
                // Calls that arrive after the fragment is detached are dropped without a reply.
                if (fragment != null && fragment.getActivity() == null) return;
                // A callback registered under responseId receives the raw data, and the call ends
                // here.
                ICallJsCallBack jsCallBack = X5WebEvent.getInstance().getJsCallBackHashMap().get(responseId);
                if (jsCallBack != null) {
                    jsCallBack.jsCallBack(data);
                    return;
                }
                String handleResult = "";
                // The listener on this page's X5WebUtil takes precedence, and the global one is
                // asked only if none is set. For types registered in X5JSIManager, the listener's
                // result is sent back at once and the switch is skipped.
                if (webUtil.getHandleRequestTypeListener() != null) {
                    handleResult = webUtil.getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                    if (X5JSIManager.getInstance().isExist(type)) {
                        sendMsg(callbackId, type, handleResult, webUtil);
                        return;
                    }
                } else if (X5WebEvent.getInstance().getHandleRequestTypeListener() != null) {
                    handleResult = X5WebEvent.getInstance().getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                    if (X5JSIManager.getInstance().isExist(type)) {
                        sendMsg(callbackId, type, handleResult, webUtil);
                        return;
                    }
                }
                // UnSent stops processing; any other result, including a blank one, falls through
                // to the built-in switch.
                if (UnSent.equals(handleResult))
                    return;

                switch (type) {
                    case "waittingView":
                        // "1" shows the waiting view and any other value hides it; no reply is
                        // sent.
                        String value = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            if ("1".equals(value)) {
                                mContentListener.onShowWaitingView(true);
                            } else {
                                mContentListener.onShowWaitingView(false);
                            }
                        }
                        break;
                    case "nativeShowCloseButton":
                        String btnResult = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // Only the exact string "true" shows the close button.
                            if ("true".equals(btnResult)) {
                                mContentListener.onShowCloseBtn(true);
                            } else {
                                mContentListener.onShowCloseBtn(false);
                            }
                        }
                        break;
                    case "openAppView":
                        // Sets the Runnable's own isAppView field, not the outer one, then falls
                        // through so the flag goes into the Bundle.
                        isAppView = true;
                        // falls through to open the view as an app view
                    case "openView":
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // A plain http or https URL in "data" is used directly; otherwise the
                        // payload must be an object with a url key and optional title and
                        // screenOrientation keys.
                        if (StringUtil.isNotBlank(data) && data.contains("data") && (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result))) {
                            bundle.putString("url", result);
                        } else {
                            String url = "";
                            String title = "";
                            String screenOrientation = "";
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                url = jsonObject.getString("url");
                                if (data.contains("title")) {
                                    title = jsonObject.getString("title");
                                    if (title.equals("")) {
                                        // An empty title becomes a single space so it passes
                                        // isNotEmpty and still goes into the Bundle.
                                        title = " ";
                                    }
                                }
                                if (data.contains("screenOrientation")) {
                                    screenOrientation = jsonObject.getString("screenOrientation");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // On a parse error the call fails only if no url was read; a url
                                // read before the failure still opens the page.
                                if (StringUtil.isEmpty(url)) {
                                    sendMsg(callbackId, type, Error, webUtil);
                                    return;
                                }
                            }
                            if (StringUtil.isNotEmpty(title)) {
                                bundle.putString("title", title);
                            }
                            if (StringUtil.isNotEmpty(screenOrientation)) {
                                bundle.putString("screenOrientation", screenOrientation);
                            }
                            bundle.putString("url", url);
                        }
                        bundle.putBoolean("isAppView", isAppView);
                        intent.putExtras(bundle);
                        // A web activity class registered in X5WebEvent replaces the default
                        // X5WebNewActivity; either is started for result with the fixed request
                        // code 39321.
                        if (X5WebEvent.getInstance().getWebClass() == null) {
                            intent.setClass(activity, X5WebNewActivity.class);
                        } else {
                            intent.setClass(activity, X5WebEvent.getInstance().getWebClass());
                        }
                        activity.startActivityForResult(intent, 39321);
                        break;
                    case "closeView":
                        String ResultCode = "";
                        String ResultData = "";
                        if (StringUtil.isNotBlank(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // ResultCode is checked with has() while ResultData uses a
                                // substring test; either may be absent.
                                if (jsonObject.has("ResultCode")) {
                                    ResultCode = jsonObject.getString("ResultCode");
                                }
                                if (data.contains("ResultData")) {
                                    ResultData = jsonObject.getString("ResultData");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent closeIntent = new Intent();
                        if (StringUtil.isNotBlank(ResultData)) {
                            closeIntent.putExtra("resultData", ResultData);
                        }
                        // A ResultCode that is not an integer throws inside the try, so no result
                        // is set, but the activity still finishes below.
                        if (StringUtil.isNotBlank(ResultCode)) {
                            try {
                                ((Activity) context).setResult(Integer.parseInt(ResultCode), closeIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With data but no code, the fixed code 9090 is used; with neither,
                            // setResult is not called.
                            if (StringUtil.isNotBlank(ResultData)) {
                                ((Activity) context).setResult(9090, closeIntent);
                            }
                        }
                        activity.finish();
                        break;
                    case "closeMultView":
                        String mCloseStatus = JsonUtil.parserJsonString(data, "data");
                        try {
                            // The data value must be an integer; anything else, including null,
                            // throws NumberFormatException, which is only logged.
                            BaseApplication.finishMultActivity(Integer.valueOf(mCloseStatus));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "callPhone":
                        // Uses result, the data value extracted in exec.
                        CallPhone.call(context, result);
                        break;
                    case "contact":
                        // When a fragment is present the picker opens from it, otherwise from the
                        // activity; photo and camera follow the same pattern.
                        if (fragment == null) {
                            Contact.openContact(activity);
                        } else {
                            Contact.openContact(fragment);
                        }
                        break;
                    case "photo":
                        // "0" picks the plain variant; any other value, including an empty one,
                        // picks the Base64 variant.
                        if (result.equals("0")) {
                            if (fragment == null) {
                                Photo.openPhoto(activity);
                            } else {
                                Photo.openPhoto(fragment);
                            }
                        } else {
                            if (fragment == null) {
                                Photo.openPhotoWithBase64(activity);
                            } else {
                                Photo.openPhotoWithBase64(fragment);
                            }
                        }
                        break;
                    case "webBrowser":
                        // Only http and https URLs go to an external handler; anything else is
                        // ignored without a reply.
                        if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
                            Uri uri = Uri.parse(result);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(browserIntent);
                        }
                        break;
                    case "camera":
                        if (result.equals("0")) {
                            if (fragment == null)
                                Camera.openCamera(activity);
                            else
                                Camera.openCamera(fragment);
                        } else {
                            if (fragment == null) {
                                Camera.openCameraWithBase64(activity);
                            } else {
                                Camera.openCameraWithBase64(fragment);
                            }
                        }
                        break;
                    case "navBar":
                        String url = "";
                        String title = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // url is required and a missing key sends an error reply; title is
                            // optional, and an empty title becomes a single space.
                            url = jsonObject.getString("url");
                            title = jsonObject.optString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendMsg(callbackId, type, Error, webUtil);
                            return;
                        }
                        Intent navBarIntent = new Intent();
                        Bundle navBarBundle = new Bundle();
                        navBarBundle.putString("title", StringUtil.isNotEmpty(title) ? title : " ");
                        navBarBundle.putString("url", url);
                        navBarIntent.putExtras(navBarBundle);
                        // Opens a new instance of the current activity's own class with the new
                        // url and title, using a plain startActivity.
                        navBarIntent.setClass(activity, activity.getClass());
                        context.startActivity(navBarIntent);
                        break;
                    case "navBarTitle":
                        String navBarTitle = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            mContentListener.onChangeTitleContent(navBarTitle);
                        }
                        break;
                    case "navBarHidden":
                        String navBarHidden = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // "0" hides the title bar and "1" shows it; any other value is
                            // ignored. bubbleHeaderHidden follows the same rule.
                            if (navBarHidden.equals("0")) {
                                mContentListener.onChangeTitleBarHidden(true);
                            } else if (navBarHidden.equals("1")) {
                                mContentListener.onChangeTitleBarHidden(false);
                            }
                        }
                        break;
                    case "bubbleType":
                        String status = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // Only "0", "1" and "2" map to bubble types; other values are ignored.
                            if (status.equals("0")) {
                                mContentListener.onChangeBubbleType(0);
                            } else if (status.equals("1")) {
                                mContentListener.onChangeBubbleType(1);
                            } else if (status.equals("2")) {
                                mContentListener.onChangeBubbleType(2);
                            }
                        }
                        break;
                    case "bubbleHeaderHidden":
                        String buddleHeaderNavBarHidden = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            if (buddleHeaderNavBarHidden.equals("0")) {
                                mContentListener.onChangeBubbleHeaderHidden(true);
                            } else if (buddleHeaderNavBarHidden.equals("1")) {
                                mContentListener.onChangeBubbleHeaderHidden(false);
                            }
                        }
                        break;
                    case "addBubbleActions":
                        if (webUtil != null) {
                            String actions = "";
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // A missing key or non-JSON payload leaves actions empty, and that
                                // empty string is still handed to the Gson parser.
                                actions = jsonObject.getString("actions");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            List<ChooseItemBean> items = JsonUtil.getClazzByGson(actions, ChooseItemBean.class);
                            webUtil.setChooseItemBeans(items);
                        }
                        break;
                    case "saveDataForPreview":
                        Intent saveDataForPreviewIntent = new Intent();
                        Bundle saveDataForPreviewBundle = new Bundle();
                        saveDataForPreviewBundle.putString("saveDataForPreview", data);
                        saveDataForPreviewIntent.putExtras(saveDataForPreviewBundle);
                        // Sets the result with the fixed code 65537 and the raw payload, but does
                        // not finish the activity.
                        activity.setResult(65537, saveDataForPreviewIntent);
                        break;
                    default:
                        // Unknown types go to the global router listener, and a non-empty reply
                        // from it is sent back; otherwise the page gets error 1002.
                        if (X5WebEvent.getInstance().getHandleX5RouterTypeListener() != null) {
                            handleResult = X5WebEvent.getInstance().getHandleX5RouterTypeListener().handleRouterType(context, callbackId, type, data, webUtil);
                            if (handleResult != null && !handleResult.isEmpty()) {
                                sendMsg(callbackId, type, handleResult, webUtil);
                                return;
                            }
                        }
                        JsErrorBean jsErrorBean = new JsErrorBean("1002", "客户端不支持此交互类型");
                        sendMsg(callbackId, type, Error, jsErrorBean, webUtil);
                        break;
                }
            }
        });
    }

    /**
     * Used for listener results and parse failures. A blank result becomes an empty success reply,
     * Error becomes an error reply carrying code 1999, and anything else is sent as the payload.
     */
    private void sendMsg(String callbackId, String type, String handleResult, X5WebUtil webUtil) {
        JsErrorBean jsErrorBean = new JsErrorBean("1999", "未知错误");
        if (StringUtil.isBlank(handleResult)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else if (handleResult.equals(Error)) {
            webUtil.sendMsgToJs(callbackId, type, "", jsErrorBean);
        } else {
            webUtil.sendMsgToJs(callbackId, type, handleResult);
        }
    }

    /**
     * Same mapping with a caller-supplied error bean, used for the unsupported-type error.
     */
    private void sendMsg(String callbackId, String type, String handleResult, JsErrorBean jsErrorBean, X5WebUtil webUtil) {
        if (StringUtil.isBlank(handleResult)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else if (handleResult.equals(Error)) {
            webUtil.sendMsgToJs(callbackId, type, "", jsErrorBean);
        } else {
            webUtil.sendMsgToJs(callbackId, type, handleResult);
        }
    }
}
