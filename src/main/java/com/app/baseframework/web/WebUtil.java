/*
 * Bridges one WebView and its page's JavaScript. The constructor finds the progress bar next to
 * the WebView and builds the JavaScriptInterface. init() must run next: it applies the settings,
 * installs the chrome and view clients, and exposes the interface to the page. callJsFun calls a
 * named page function and can register a callback for its result in WebEvent's map; sendMsgToJs
 * replies to a pending page request. onActivityResult turns picker and camera results into strings
 * and replies through the interface's current callback id and type.
 */
package com.app.baseframework.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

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
import com.app.baseframework.web.x5web.X5WebUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 得到WebSettings,调用callJsFun(JS函数)和sendMsgToJs(返回数据给JS)
 */



public class WebUtil {

    // 与js交互时用到的方法名，要与html页面调用的方法一致
    private static final String InterfaceName = "android";
    /**
     * Static, so the counter is shared by every WebUtil and ids stay distinct even when two calls
     * fall in the same millisecond.
     */
    private static final AtomicLong funSeq = new AtomicLong();
    private LineProgressView lineProgressView;

    private WebView webView;
    private JavaScriptInterface javaScriptInterface;
    private WebSettings webSettings;
    private IHandleWebContentListener mContentHandler;
    private List<ChooseItemBean> chooseItemBeans;
    private IHandleRequestTypeListener handleRequestTypeListener;
    public CustomWebChromeClient customWebChromeClient;
    private Context context;


    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so a WebUtil must be
     * built on a thread with a Looper or this throws; every posted reply runs on that thread.
     */
    private Handler mHandler = new Handler();

    public WebUtil(Context context, WebView webView) {
        this(context, webView, null);
    }

    public WebUtil(Context context, WebView webView, IHandleWebContentListener mContentHandler){
        this(context,null,webView,mContentHandler);
    }

    public WebUtil(Context context, Fragment fragment, WebView webView, IHandleWebContentListener contentHandler) {
        this.context = context;
        this.webView = webView;
        mContentHandler = contentHandler;
        // The WebView must already have a parent and a grandparent, or this throws a
        // NullPointerException; the progress bar is looked up by id in the grandparent, and
        // findViewById gives null when it is absent.
        View parentView = (View) webView.getParent().getParent();
        lineProgressView = parentView.findViewById(R.id.lineProgressView);
        // With a fragment the interface is built with the fragment-aware constructor; otherwise
        // only the context is passed.
        if (fragment == null) {
            this.javaScriptInterface = new JavaScriptInterface(context, this, contentHandler);
        } else {
            this.javaScriptInterface = new JavaScriptInterface(context, fragment, this, contentHandler);
        }
    }

    /**
     * Must be called after construction and before loading a page; until then getWebSettings
     * returns null and the page cannot see the interface.
     */
    public void init() {
        webSettings = webView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        // 不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置排版引擎（默认 WebView.WebSettings.LayoutAlgorithm.NORMAL）
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //html中的图片如果有附带 <img src="">,需要开此方法才能显示
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        customWebChromeClient = new CustomWebChromeClient(context, lineProgressView,webView, mContentHandler);
        webView.setWebChromeClient(customWebChromeClient);
        webView.setWebViewClient(new CustomWebViewClient());
        // Page scripts reach the native side through a global object named by InterfaceName.
        webView.addJavascriptInterface(javaScriptInterface, InterfaceName);
    }

    /**
     * 调用js某个方法
     *
     * @param funName
     * @param data
     * @param callBack
     */
    public synchronized void callJsFun(String funName, String data, ICallJsCallBack callBack) {

        // Example: at millis 1700000000000 and the third call the id is
        // "SMGJSRES_1700000000000_3"; the page passes it back so the callback can be looked up.
        String funId = "SMGJSRES_" + System.currentTimeMillis() + "_" + funSeq.incrementAndGet();

        // With a null callback nothing is registered, and a result the page sends back for this id
        // has no listener here.
        if (callBack != null) {
            WebEvent.getInstance().getJsCallBackHashMap().put(funId, callBack);
        }

        if (data == null) {
            data = "";
        }
        // Only data is escaped, so it cannot break out of the single-quoted JS literal; funName
        // goes in as is and must contain no single quote.
        String finalData = X5WebUtil.escapeJs(data);
        // Unlike sendMsgToJs, this loads the URL on the caller's thread, so callers must already
        // be on the WebView's UI thread.
        webView.loadUrl("javascript:SMGNativeJS.nativeCallRegisteredJs('" + funId + "','" + funName + "','" + finalData + "')");
    }


    /**
     * Replies to the request the interface is handling now, using its stored callback id and type;
     * a failure attaches an empty JsErrorBean.
     */
    public synchronized void sendMsgToJs(String result, boolean success) {
        if (success) {
            sendMsgToJs(javaScriptInterface.getCallbackId(), javaScriptInterface.getCurrentType(), result, null);
        } else {
            sendMsgToJs(javaScriptInterface.getCallbackId(), javaScriptInterface.getCurrentType(), result, new JsErrorBean());
        }
    }

    /**
     * 将结果返回给JS
     *
     * @param callbackId  回调ID
     * @param type        当前类型
     * @param result      结果
     */
    public synchronized void sendMsgToJs(final String callbackId, final String type, final String result) {
        sendMsgToJs(callbackId, type, result, (JsErrorBean) null);
    }

    public synchronized void sendMsgToJs(final String callbackId, final String type, final String result, final JsErrorBean errorBean) {

        // UnSent marks a result that was already delivered (JSIManager.doAction returns it after
        // calling the callback itself), so nothing is sent twice; equals is called on the
        // constant, so a null result passes through.
        if (JavaScriptInterface.UnSent.equals(result)) {
            return;
        }

        // Posting moves the loadUrl onto the handler's thread; synchronized guards only the post,
        // not the later run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a callback id, the namespaced nativeCallback gets the id, type, escaped
                // result and error JSON, which is "" on success.
                if (StringUtil.isNotBlank(callbackId)) {
                    String errorBeanString = "";
                    if (errorBean != null) {
                        errorBeanString = JsonUtil.getJsonStringByGson(errorBean);
                    }
                    webView.loadUrl("javascript:SMGNativeJS.nativeCallback('" + X5WebUtil.escapeJs(callbackId) + "','" + type + "','" + X5WebUtil.escapeJs(result) + "','" + errorBeanString + "')");
                } else {
                    // Without an id, the global nativeCallback gets the type, result and success
                    // as the text "true" or "false", and no error details.
                    boolean success = true;
                    if (errorBean != null) {
                        success = false;
                    }
                    webView.loadUrl("javascript:nativeCallback('"+ type +"','"+ X5WebUtil.escapeJs(result) + "','" + success + "')");
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped, so the page gets no reply for a cancelled
        // picker or camera.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Codes this method does not list fall through the switch and send nothing.
        switch (requestCode) {
            case 5:
                String conact = Contact.getContact(context, data);
                sendMsgToJs(conact, true);
                break;

            case 10:
                String photo = Photo.getPhotoPath(data);

                // A blank path returns without replying, so the pending page request stays open.
                if (StringUtil.isBlank(photo)) {
                    return;
                }

                String photoPath = "content://" + context.getPackageName() + photo;
                sendMsgToJs(photoPath, true);
                break;

            case 11:
                String photoBase64 = Photo.getPhotoPath(data);

                if (StringUtil.isBlank(photoBase64)) {
                    return;
                }
                // The picked image is decoded from its path and compressed before encoding; the
                // page receives image bytes, not a path.
                Bitmap photoBitmap = BitmapUtil.compressFactory(BitmapUtil.getBitmap(BaseApplication.app, photoBase64), 100);
                // NO_WRAP keeps the Base64 on one line, since a line break would end the JS string
                // literal in sendMsgToJs.
                photoBase64 = Base64.encodeToString(BitmapUtil.convertBitmap2Bytes(photoBitmap), Base64.NO_WRAP);
                // Recycled only after its bytes are copied out; the bitmap must not be used after
                // this.
                photoBitmap.recycle();
                sendMsgToJs(photoBase64, true);
                break;
            case 15:
                // Unlike the photo cases, there is no blank check, so an empty camera path still
                // sends a content URI.
                String cameraPicPath = Camera.getCameraPicpath();
                String cameraUrl ="content://" + context.getPackageName() + cameraPicPath;
                sendMsgToJs(cameraUrl, true);
                break;
            case 16:
                // Same encoding as the photo Base64 case, but the source is the camera's last
                // picture path.
                String cameraBase64Path = Camera.getCameraPicpath();
                Bitmap cameraBase64Bitmap = BitmapUtil.compressFactory(BitmapUtil.getBitmap(BaseApplication.app, cameraBase64Path), 100);
                String cameraBase64Url = Base64.encodeToString(BitmapUtil.convertBitmap2Bytes(cameraBase64Bitmap), Base64.NO_WRAP);
                cameraBase64Bitmap.recycle();
                sendMsgToJs(cameraBase64Url, true);
                break;
        }
    }

    /*********************************************Web设置**********************************************/


    public void setWebChromeClient(View customViewShow, boolean isTitleShown) {
        // Replaces the client that init installed; the new one gets the custom view and title flag
        // but no context or WebView, and the public customWebChromeClient field keeps the old
        // instance.
        webView.setWebChromeClient(new CustomWebChromeClient(lineProgressView,customViewShow, isTitleShown,mContentHandler));
    }

    public WebView getWebView() {
        return webView;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public JavaScriptInterface getJavaScriptInterface() {
        return javaScriptInterface;
    }

    /**
     * Walks WebView.mWebViewCore, then mBrowserFrame, then the static sConfigCallback by
     * reflection and sets that object's mWindowManager to the given one.
     */
    public static void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // The field is static, so it is read with a null receiver; a null value means there is
            // nothing to update.
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }


    public IHandleWebContentListener getmContentHandler() {
        return mContentHandler;
    }


    public IHandleRequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleRequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }
    public List<ChooseItemBean> getChooseItemBeans() {
        return chooseItemBeans;
    }
    public void setChooseItemBeans(List<ChooseItemBean> chooseItemBeans) {
        this.chooseItemBeans = chooseItemBeans;
    }
}
