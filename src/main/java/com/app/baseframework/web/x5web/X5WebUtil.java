/*
 * Bridges a Tencent X5 WebView and its page's JavaScript: init() configures the view and registers
 * the built-in "android" interface and any custom interfaces from X5WebEvent. Native code calls
 * page functions through callJsFun, and answers page requests through sendMsgToJs or
 * sendLargeMsgToJs by building javascript: strings whose arguments pass through escapeJs. The
 * X5JavaScriptInterface built in the constructor holds the pending callback id and type, which the
 * two-argument sendMsgToJs and onActivityResult reply to. onActivityResult turns picked contacts,
 * photos and camera shots into path or base64 replies to that pending request.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class X5WebUtil {

    /**
     * Name under which the page reaches javaScriptInterface, e.g. window.android; registered last
     * in init().
     */
    private static final String InterfaceName = "android";

    /**
     * Shared by every instance so response ids stay distinct even when two calls land in the same
     * millisecond.
     */
    private static final AtomicInteger responseSeq = new AtomicInteger();

    private X5WebView webView;

    private IHandleX5WebContentListener mContentHandler;

    private WebSettings webSettings;

    private LineProgressView lineProgressView;

    public X5CustomWebChromeClient customWebChromeClient;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object; sendMsgToJs relies on it to call loadUrl there.
     */
    private Handler mHandler = new Handler();

    /**
     * Built once per instance and holds the callback id and type of the request currently being
     * answered.
     */
    private X5JavaScriptInterface javaScriptInterface;

    private Context context;

    private IHandleX5RequestTypeListener handleRequestTypeListener;

    /**
     * 自定义选择弹框的 选项列表
     */
    private List<ChooseItemBean> chooseItemBeans;

    private IHandleX5RouterTypeListener handleX5RouterTypeListener;

    /**
     * lineProgressView may be null; the shorter constructor passes null and init() hands it to the
     * chrome client unchanged.
     */
    public X5WebUtil(Context context, Fragment fragment, LineProgressView lineProgressView, X5WebView webView, IHandleX5WebContentListener iHandleX5WebContentListener) {
        this.context = context;
        this.webView = webView;
        this.mContentHandler = iHandleX5WebContentListener;
        this.lineProgressView = lineProgressView;
        javaScriptInterface = new X5JavaScriptInterface(context, fragment, this, iHandleX5WebContentListener);
    }

    public X5WebUtil(Context context, Fragment fragment, X5WebView webView, IHandleX5WebContentListener iHandleX5WebContentListener) {
        this(context, fragment, null, webView, iHandleX5WebContentListener);
    }

    /**
     * Must run before the page makes bridge calls, since the JS interfaces only exist after the
     * addJavascriptInterface calls below.
     */
    public void init() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        //建议禁用密码保存
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true); //设置是否使用其广泛的视口。 如果设置为true视图进入一个概览模式。
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        //设置是否支持缩放
        webSettings.setSupportZoom(false);
        //设置webview的字符编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadsImagesAutomatically(true);
        //https页面可加载http图片等被动资源，但不加载http脚本
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//兼容https和http


        // Stored in a field so a later setWebChromeClient call reuses this client instead of
        // replacing it.
        customWebChromeClient = new X5CustomWebChromeClient(context, webView, mContentHandler);
        //设置加载进度条
        customWebChromeClient.setProgressView(lineProgressView);
        webView.setWebChromeClient(customWebChromeClient);
        webView.setWebViewClient(new X5CustomWebViewClient());

        // 注册自定义的JS接口
        if (X5WebEvent.getInstance().getCustomJavaScriptInterface() != null) {
            // Each custom interface receives this util through setWebUtil before it is exposed, so
            // it can send replies through the same view; the map key becomes its JS object name.
            HashMap<String, BaseJavaScriptInterface> customJavaScriptInterface = X5WebEvent.getInstance().getCustomJavaScriptInterface();
            Iterator<String> iter = customJavaScriptInterface.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                BaseJavaScriptInterface val = customJavaScriptInterface.get(key);
                val.setWebUtil(context, this);
                webView.addJavascriptInterface(val, key.toString());
            }
        }
        //增加跟JavaScript交互的接口
        webView.addJavascriptInterface(javaScriptInterface, InterfaceName);
    }

    /**
     * 主动调用JS方法(无回调必传js方法名)
     *
     * @param methodName js方法名
     * @param jsonObject String类型 或者 转为JSONObject
     */
    public synchronized void callJsFun(final String methodName, String jsonObject, ICallJsCallBack callJsCallBack) {
        // Ids look like "SMGJSRES_<millis>_<n>"; two calls in one millisecond differ by the
        // counter, e.g. "_7" then "_8".
        final String responseId = "SMGJSRES_" + System.currentTimeMillis() + "_" + responseSeq.incrementAndGet();
        if (callJsCallBack != null) {
            // Stored before the script runs so the id is already mapped when the page answers;
            // without a callback nothing is stored and the id is only passed along.
            X5WebEvent.getInstance().getJsCallBackHashMap().put(responseId, callJsCallBack);
        }
        // A null payload becomes '' in the JS call rather than the text "null" that String.format
        // would print.
        if (jsonObject == null) {
            jsonObject = "";
        }
        String js = "javascript:SMGNativeJS.nativeCallRegisteredJs('%s','%s','%s')";
        String callout = String.format(js, responseId, escapeJs(methodName), escapeJs(jsonObject));
        // Runs on the calling thread, unlike sendMsgToJs, which posts through mHandler.
        webView.loadUrl(callout);
    }

    /**
     * Makes a value safe to place inside a single-quoted JS literal in the templates above; null
     * stays null, which String.format then prints as null. Example: it's becomes it\'s and a
     * newline becomes the two characters \n.
     */
    public static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // Backslash is doubled first in the sense that each input character is handled
                // once, so the escapes added below are never escaped again.
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // A raw % in a javascript: URL can be read as a percent escape when the URL is
                // loaded, so it is written as the JS hex escape instead.
                case '%': sb.append("\\x25"); break;
                // Writing < as \x3c keeps sequences such as </script out of the emitted text.
                case '<': sb.append("\\x3c"); break;
                // U+2028 and U+2029 end a line inside older JS string literals, so they are
                // written as escapes.
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * Replies to the request the interface is currently tracking; a false status attaches an empty
     * JsErrorBean, so the page still receives a non-empty error argument.
     */
    public synchronized void sendMsgToJs(String result, boolean resStatus) {
        if (resStatus) {
            sendMsgToJs(javaScriptInterface.getCallbackId(), javaScriptInterface.getCurrentType(), result, null);
        } else {
            sendMsgToJs(javaScriptInterface.getCallbackId(), javaScriptInterface.getCurrentType(), result, new JsErrorBean());
        }
    }

    public synchronized void sendMsgToJs(String callbackId, String type, String result) {
        this.sendMsgToJs(callbackId, type, result, null);
    }

    /**
     * 发送回调消息给JS
     *
     * @param callbackId js的callbackId
     * @param type       js调用的方法名
     * @param result     要回调的数据
     * @param jsErrorBean     错误
     */
    public synchronized void sendMsgToJs(final String callbackId, final String type, final String result, final JsErrorBean jsErrorBean) {
        // The UnSent sentinel means the caller replies itself later, so nothing is queued here.
        if (X5JavaScriptInterface.UnSent.equals(result)) {//未发送回调
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A non-blank id goes to SMGNativeJS.nativeCallback with four arguments; a blank
                // one falls back to the global nativeCallback with type, result and a status.
                if (StringUtil.isNotBlank(callbackId)) {
                    String errorMsg = "";
                    if (jsErrorBean != null) {
                        // The error travels as a Gson JSON string in the fourth argument; with no
                        // error that argument is ''.
                        errorMsg = JsonUtil.getJsonStringByGson(jsErrorBean);
                    }
                    String js = "javascript:SMGNativeJS.nativeCallback('%s','%s','%s','%s')";
                    String callout = String.format(js, escapeJs(callbackId), escapeJs(type), escapeJs(result), escapeJs(errorMsg));
                    webView.loadUrl(callout);
                } else {
                    boolean resStatus = true;
                    if (jsErrorBean != null) {
                        resStatus = false;
                    }
                    String call = "javascript:nativeCallback('%s','%s','%s')";
                    // resStatus is formatted by %s, so the page receives the text 'true' or
                    // 'false' inside quotes, not a JS boolean.
                    String callout = String.format(call, escapeJs(type), escapeJs(result), resStatus);
                    webView.loadUrl(callout);
                }
            }
        });
    }

    //大数据量发送回调给webview 使用evaluateJavascript方式
    public synchronized void sendLargeMsgToJs(final String callbackId, final String type,final String result, JsErrorBean jsErrorBean){
        if (X5JavaScriptInterface.UnSent.equals(result)) {//未发送回调
            return;
        }
        if (StringUtil.isNotBlank(callbackId)) {
            String errorMsg = "";
            if (jsErrorBean != null) {
                errorMsg = JsonUtil.getJsonStringByGson(jsErrorBean);
            }
            String js = "javascript:SMGNativeJS.nativeCallback('%s','%s','%s','%s');";
            String callout = String.format(js, escapeJs(callbackId), escapeJs(type), escapeJs(result), escapeJs(errorMsg));
            webView.evaluateJavascript(callout, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    //此处为 js 返回的结果
                }
            });
        } else {
            boolean resStatus = true;
            if (jsErrorBean != null) {
                resStatus = false;
            }
            String call = "javascript:nativeCallback('%s','%s','%s')";
            String callout = String.format(call, escapeJs(type), escapeJs(result), resStatus);
            webView.evaluateJavascript(callout, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    //此处为 js 返回的结果
                }
            });
        }
    }


    /**
     * Any result other than RESULT_OK returns at once, so a cancelled pick sends nothing back to
     * the page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 5://根据联系人id获取联系人名字和电话号码
                String contact = Contact.getContact(context, data);
                sendMsgToJs(contact, true);
                break;
            case 15://拍照
                String picpath = Camera.getCameraPicpath();
                String path = "content://" + context.getPackageName() + picpath;
                sendMsgToJs(path, true);
                break;
            case 10://打开相册获取图片路径
                String photoPath = Photo.getPhotoPath(data);
                // A blank album path returns without a reply, like a cancelled result.
                if (StringUtil.isBlank(photoPath))
                    return;
                photoPath = "content://" + context.getPackageName() + photoPath;
                sendMsgToJs(photoPath, true);
                break;

            case 16://拍照，base64数据
                //压缩图片
                String cameraPicpath = Camera.getCameraPicpath();
                // The shot is decoded from the path Camera recorded, compressed, then sent as
                // base64 without line breaks.
                Bitmap compress = BitmapUtil.compressFactory(BitmapUtil.getBitmap(BaseApplication.app, cameraPicpath), 100);
                //转为base64
                String CameraBitmapString = Base64.encodeToString(BitmapUtil.convertBitmap2Bytes(compress), Base64.NO_WRAP);
                // Recycled only after its bytes have been encoded, since the string no longer
                // needs the bitmap.
                compress.recycle();
                sendMsgToJs(CameraBitmapString, true);
                break;
            case 11://打开相册，base64数据
                //压缩图片
                String photoRealPath = Photo.getPhotoPath(data);
                if (StringUtil.isBlank(photoRealPath))
                    return;
                Bitmap compressPhoto = BitmapUtil.compressFactory(BitmapUtil.getBitmap(BaseApplication.app, photoRealPath), 100);
                //转为base64
                String base64Photo = Base64.encodeToString(BitmapUtil.convertBitmap2Bytes(compressPhoto), Base64.NO_WRAP);
                compressPhoto.recycle();
                sendMsgToJs(base64Photo, true);
                break;
            default:
                break;
        }
    }

    /**
     * 设置WebChromeClient及加载进度条
     *
     * @param closeBtn               关闭按钮
     * @param isShowDefaultCloseView 是否显示默认关闭按钮
     */
    public void setWebChromeClient(View closeBtn, boolean isShowDefaultCloseView) {
        // Creates and installs a chrome client only when init() has not run; otherwise the
        // existing one is reconfigured.
        if (customWebChromeClient == null) {
            customWebChromeClient = new X5CustomWebChromeClient(context, webView, mContentHandler);
            webView.setWebChromeClient(customWebChromeClient);
        }
        customWebChromeClient.setProgressView(lineProgressView);
        customWebChromeClient.controlCloseView(closeBtn, isShowDefaultCloseView);
    }

    public X5WebView getWebView() {
        return webView;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public X5JavaScriptInterface getJavaScriptInterface() {
        return javaScriptInterface;
    }


    /**
     * 通过反射为WebView的配置回调设置WindowManager
     */
    public static void setConfigCallback(WindowManager windowManager) {
        // Walks three private fields of the imported WebView class to a static config callback and
        // replaces its window manager.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // get(null) reads the static field; a null callback leaves nothing to update.
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            // If any field lookup fails, the exception is swallowed and the method returns with
            // nothing changed.
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

    public IHandleX5WebContentListener getmContentHandler() {
        return mContentHandler;
    }

    public IHandleX5RequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleX5RequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public List<ChooseItemBean> getChooseItemBeans() {
        return chooseItemBeans;
    }

    public void setChooseItemBeans(List<ChooseItemBean> chooseItemBeans) {
        this.chooseItemBeans = chooseItemBeans;
    }

    public IHandleX5RouterTypeListener getHandleX5RouterTypeListener() {
        return handleX5RouterTypeListener;
    }

    public void setHandleX5RouterTypeListener(IHandleX5RouterTypeListener handleX5RouterTypeListener) {
        this.handleX5RouterTypeListener = handleX5RouterTypeListener;
    }

    /**
     * 获取崩溃日志信息
     */
    public static String getCrashExtraMessage(Context ctx) {
        // Delegates to the X5 WebView's static crash-info lookup for the given context.
        return WebView.getCrashExtraMessage(ctx);
    }
}
