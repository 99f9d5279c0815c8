/*
 * Bridges calls from page JavaScript to native actions. exec records the type and callback id,
 * pulls the "data" field out of the JSON payload, and posts the real work to a Handler. The posted
 * task first gives the raw payload to any callback stored in WebEvent under responseId. Next it
 * asks a type handler from WebUtil, or else one from WebEvent, and replies with that handler's
 * result when JSIManager knows the type. Otherwise, unless the result is UnSent, it falls through
 * to a switch of built-in types. These open pages, close the activity, dial, open a browser,
 * update the title bar through the listener, launch pickers, store bubble actions or set an
 * activity result, and replies go back through WebUtil.sendMsgToJs.
 */
package com.app.baseframework.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc JavaScript交互类
 */

public class JavaScriptInterface {

    public static final String AlwayFit = "AlwayFit";
    /**
     * A type handler returns this to mean the call needs no reply; the posted task then stops
     * before the built-in switch.
     */
    public static final String UnSent = "unsent";
    /**
     * When a handler result equals this, sendMsg replies with an empty result plus an error bean
     * instead of the text.
     */
    public static final String Error = "error";
    public static final String UnUse = "unuse";

    /**
     * Bound to the looper of the thread that constructs this object. Every posted task therefore
     * runs there, not on the thread JavaScript uses to call exec.
     */
    private Handler handler = new Handler();
    private Activity activity;
    private Context context;
    private Fragment fragment;
    private WebUtil webUtil;
    private IHandleWebContentListener mContentListener;

    /**
     * Overwritten on every exec call, so getCurrentType and getCallbackId report the latest call,
     * not necessarily the one whose task is running.
     */
    private String currentType;
    private String callbackId;
    private boolean isAppView = false;
    /**
     * Holds the extracted "data" value only until the posted task copies it. It is reset to empty
     * on each call.
     */
    private String result;

    /**
     * Linear, case-sensitive search of the built-in names in types. A null type returns false,
     * because equals(null) is false.
     */
    public static boolean isDefaultType(String type) {
        for (String type_temp : types) {
            if (type_temp.equals(type)) {
                return true;
            }
        }
        return false;
    }

    public String getCurrentType() {
        return currentType;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * 默认处理的交互类型
     * <p>
     * openView 打开本地应用视图 closeView 关闭应用视图 webBrowser 打开浏览器 navBar 打开视图 navBarHidden 隐藏视图头部 navBarTitle
     * 设置视图头部 callPhone 拨打电话 waittingView 等待 openAppView 打开AppView
     */
    private static String[] types = new String[]{"openView", "closeView", "callPhone", "webBrowser", "navBar",
            "navBarHidden", "navBarTitle", "waittingView", "openAppView", "addBubbleActions", "saveDataForPreview",
            "bubbleHeaderHidden"};

    /**
     * context must be an Activity, since it is cast without a check. fragment may be null, and
     * then the pickers are started from the activity.
     */
    public JavaScriptInterface(Context context, Fragment fragment, WebUtil webUtil, IHandleWebContentListener listener) {
        this.fragment = fragment;
        this.context = context;
        activity = (Activity) context;
        this.webUtil = webUtil;
        mContentListener = listener;
    }

    public JavaScriptInterface(Context context, WebUtil webUtil, IHandleWebContentListener listener) {
        this(context, null, webUtil, listener);
    }

    @JavascriptInterface
    public synchronized void exec(final String type, final String data) {
        // Delegates to the five-argument form, so any reply carries an empty callback id.
        exec("", type, data, "", "");
    }

    /**
     * synchronized covers the field writes below. The posted task reads type, data, callbackId and
     * responseId from captured parameters, so a later call cannot change them.
     */
    @JavascriptInterface
    public synchronized void exec(final String callbackId, final String type, final String data, final String SMGNativeMetaInfo, final String responseId) {

        currentType = type;
        this.callbackId = callbackId;
        isAppView = false;
        result = "";

        // contains("data") is only a substring test. If the payload is not a JSON object or lacks
        // the key, parsing throws and result stays empty. For example, {"data":"0"} gives result
        // "0".
        if (StringUtil.isNotBlank(data) && data.contains("data")) {
            try {
                JSONObject inter = new JSONObject(data);
                result = inter.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        handler.post(new Runnable() {
            // A copy of the outer result taken at post time, because a later exec call overwrites
            // the outer field before this task may run.
            private final String result = JavaScriptInterface.this.result;
            // Shadows the outer field, so only this task's openAppView case sets the flag it
            // sends.
            private boolean isAppView = false;

            @Override
            public void run() {
                String handleResult = "";
                //线程调用再次检测一下回调HashMap中是否存在本条接口，不存在就继续往下走
                ICallJsCallBack iCallJsCallBack = WebEvent.getInstance().getJsCallBackHashMap().get(responseId);
                // A callback stored under responseId receives the raw data and ends handling;
                // nothing is sent back through sendMsg.
                if (iCallJsCallBack != null) {
                    iCallJsCallBack.jsCallBack(data);
                    return;
                }

                //这里先知道，是否有应用拓展或化增加了自带处理接口，如果有，就用应用的来处理；没有，我就自己来处理
                if (webUtil.getHandleRequestTypeListener() != null) {
                    // The handler on this WebUtil takes precedence; WebEvent's global handler is
                    // asked only when this one is absent.
                    handleResult = webUtil.getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                    //如果有团队添加了此接口，但是内部又没有添加具体的处理，那么会继续往下走，在default字段下处理
                    if (JSIManager.getInstance().isExist(type)) {
                        // Types known to JSIManager are answered with the handler's result. Other
                        // types fall through with handleResult kept, so UnSent can still suppress
                        // the built-in handling.
                        sendMsg(callbackId, type, handleResult, webUtil);
                        return;
                    }
                } else if (WebEvent.getInstance().getHandleRequestTypeListener() != null) {
                    handleResult = WebEvent.getInstance().getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                    //如果有团队添加了此接口，但是内部又没有添加具体的处理，那么会继续往下走，在default字段下处理
                    if (JSIManager.getInstance().isExist(type)) {
                        sendMsg(callbackId, type, handleResult, webUtil);
                        return;
                    }
                }

                //返回这个关键字时，表示这个接口不需要发送给Js
                if (UnSent.equals(handleResult)) {
                    return;
                }
                //这里是默认处理
                switch (type) {
                    // There is no break, so openAppView sets the task's isAppView flag and then
                    // runs the openView code. Both open the same web activity and differ only in
                    // the isAppView extra.
                    case "openAppView":
                        isAppView = true;
                    case "openView": {//打开本地应用视图
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // When the "data" field holds an http or https URL, only that URL is
                        // passed on. Otherwise url, title and screenOrientation are read from
                        // top-level fields.
                        if (StringUtil.isNotBlank(data) && data.contains("data")
                                && (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result))) {
                            bundle.putString("url", result);
                        } else {
                            String url = "";
                            String title = "";
                            String screenOrientation = "";
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                url = jsonObject.getString("url");

                                //title字段有就取，没有就不取，如果为空就显示" "
                                if (data.contains("title")) {
                                    title = jsonObject.getString("title");
                                    if (title.equals("")) {
                                        title = " ";
                                    }
                                }
                                if (data.contains("screenOrientation")) {
                                    screenOrientation = jsonObject.getString("screenOrientation");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // url is set only after a successful getString, so a failed url
                                // read always returns here. A failure on title or
                                // screenOrientation keeps the url and opens the page without those
                                // fields.
                                if (StringUtil.isEmpty(url)) {
                                    return;
                                }
                            }
                            if (StringUtil.isNotEmpty(title))
                                bundle.putString("title", title);
                            if (StringUtil.isNotEmpty(screenOrientation))
                                bundle.putString("screenOrientation", screenOrientation);
                            bundle.putString("url", url);
                        }
                        bundle.putBoolean("isAppView", isAppView);
                        intent.putExtras(bundle);
                        // A web activity class registered in WebEvent replaces WebNewActivity. The
                        // fixed request code lets the opener match the returned result.
                        if (WebEvent.getInstance().getWebClass() == null) {
                            intent.setClass(activity, WebNewActivity.class);
                        } else {
                            intent.setClass(activity, WebEvent.getInstance().getWebClass());
                        }
                        activity.startActivityForResult(intent, 39321);
                    }
                    break;
                    case "closeView":
                        activity.finish();
                        break;
                    case "callPhone": {
                        // result is the "data" field, so a payload without that field dials with
                        // an empty string.
                        CallPhone.call(context, result);
                    }
                    break;
                    case "webBrowser":// 打开浏览器，有参支持
                        // Only http and https values are opened; anything else is ignored and gets
                        // no reply.
                        if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
                            Uri uri = Uri.parse(result);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                        break;
                    case "navBar": {// 打开视图
                        String url = "";
                        String title = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            url = jsonObject.getString("url");
                            // url is required, and a missing one aborts the call. title is
                            // optional through optString and becomes a single space below when
                            // empty.
                            title = jsonObject.optString("title");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (!StringUtil.isNotEmpty(title)) {
                            title = " ";
                        }
                        bundle.putString("title", title);
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        // Starts the current activity's own class again with the new url and
                        // title, through context rather than for a result.
                        intent.setClass(activity, activity.getClass());
                        context.startActivity(intent);
                    }
                    break;
                    case "navBarHidden": {// 设置头部视图的显示隐藏
                        String status = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // "0" hides the bar and "1" shows it; any other value does nothing.
                            if (status.equals("0")) {
                                mContentListener.onChangeTitleBarHidden(true);
                            } else if (status.equals("1")) {
                                mContentListener.onChangeTitleBarHidden(false);
                            }
                        }
                    }
                    break;
                    case "navBarTitle": {// 设置头部视图的内容，有参
                        String status = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            mContentListener.onChangeTitleContent(status);
                        }
                    }
                    break;
                    case "bubbleHeaderHidden": {
                        String status = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            if (status.equals("0")) {
                                mContentListener.onChangeBubbleHeaderHidden(true);
                            } else if (status.equals("1")) {
                                mContentListener.onChangeBubbleHeaderHidden(false);
                            }
                        }
                    }
                    break;
                    case "waittingView": {
                        String status = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // Only "1" shows the waiting view; every other value hides it.
                            if ("1".equals(status)) {
                                mContentListener.onShowWaitingView(true);
                            } else {
                                mContentListener.onShowWaitingView(false);
                            }
                        }
                    }
                    break;
                    case "camera": {
                        // camera, photo and contact are not in types but are handled here. A
                        // "data" value of "0" picks the plain call and anything else the
                        // WithBase64 variant. A given fragment becomes the host instead of the
                        // activity.
                        if(result.equals("0")){
                            if(fragment == null){
                                Camera.openCamera(activity);
                            } else {
                                Camera.openCamera(fragment);
                            }
                        } else {
                            if(fragment == null){
                                Camera.openCameraWithBase64(activity);
                            } else {
                                Camera.openCameraWithBase64(fragment);
                            }
                        }
                    }
                    break;
                    case "photo": {
                        if(result.equals("0")) {
                            if (fragment == null) {
                                Photo.openPhoto(activity);
                            } else {
                                Photo.openPhoto(fragment);
                            }
                        } else {
                            if(fragment == null){
                                Photo.openPhotoWithBase64(activity);
                            } else {
                                Photo.openPhotoWithBase64(fragment);
                            }
                        }
                    }
                    break;
                    case "contact": {
                        if(fragment == null){
                            Contact.openContact(activity);
                        } else {
                            Contact.openContact(fragment);
                        }
                    }
                    break;
                    case "addBubbleActions":
                        if (webUtil != null) {
                            String actions = "";
                            try {
                                // A parse failure leaves actions empty, and setChooseItemBeans is
                                // still called with the converted list.
                                actions = new JSONObject(data).getString("actions");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            List<ChooseItemBean> chooseItemBeans = JsonUtil.getClazzByGson(actions, ChooseItemBean.class);
                            webUtil.setChooseItemBeans(chooseItemBeans);
                        }
                        break;
                    case "saveDataForPreview": {
                        //把收到的data返回给打开preview的页面
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("saveDataForPreview", data);
                        intent.putExtras(bundle);
                        // Sets the result for the activity that started this one and leaves this
                        // page open. The whole raw payload, not the extracted field, is returned
                        // under saveDataForPreview.
                        activity.setResult(0x10001, intent);
                    }
                    break;
                    default: {
                        // Any other type is answered through sendMsg with Error, so the page gets
                        // an empty result plus this 1002 bean.
                        JsErrorBean jsErrorBean = new JsErrorBean("1002", "客户端不支持此交互类型");
                        sendMsg(callbackId, type, Error, jsErrorBean, webUtil);
                    }
                }
            }
        });
    }

    /**
     * Replies after a registered type handler has run. A blank result sends an empty string, Error
     * sends an empty result with a generic 1999 bean, and any other value is sent unchanged.
     */
    private void sendMsg(String callbackId, String type, String handleResult, WebUtil webUtil) {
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
     * Follows the same three-way rule but uses the caller's bean. The default case always passes
     * Error, so it always takes the middle branch.
     */
    private void sendMsg(String callbackId, String type, String handleResult, JsErrorBean jsErrorBean, WebUtil webUtil) {
        if (StringUtil.isBlank(handleResult)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else if (handleResult.equals(Error)) {
            webUtil.sendMsgToJs(callbackId, type, "", jsErrorBean);
        } else {
            webUtil.sendMsgToJs(callbackId, type, handleResult);
        }
    }
}
