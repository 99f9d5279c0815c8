/*
 * Passes WebView chrome events to the page host. Load progress goes first to the content listener,
 * whose answer, together with setShowProgress, decides whether the line view shows it. Titles are
 * passed on to the listener. File-input requests start a chooser from the hosting WebActivity,
 * which keeps the pending callback and later delivers the pick.
 */
package com.app.baseframework.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.baseframework.view.customview.LineProgressView;

/**
 * @desc WebChromeClient：加载进度、网页标题、关闭按钮及表单文件选择
 */
public class CustomWebChromeClient extends WebChromeClient {

    private Context context;
    private LineProgressView progressView;
    private View closeView;
    private boolean isShowProgress = true;
    private IHandleWebContentListener mContentHandler;

    /**
     * This constructor leaves closeView null, so controlCloseView has no effect on instances built
     * with it.
     */
    public CustomWebChromeClient(Context context, LineProgressView progressView, WebView webView, IHandleWebContentListener contentHandler) {
        this.context = context;
        this.progressView = progressView;
        mContentHandler = contentHandler;
    }

    /**
     * @param closeView       关闭按钮
     * @param isShowCloseView 是否显示关闭按钮
     */
    public CustomWebChromeClient(LineProgressView progressView, View closeView, boolean isShowCloseView, IHandleWebContentListener contentHandler) {
        this.progressView = progressView;
        this.closeView = closeView;
        mContentHandler = contentHandler;
        // Without a close button, context stays null, and the pre-5.0 chooser path then finds no
        // activity and answers null.
        if (closeView != null) {
            context = closeView.getContext();
        }
        controlCloseView(isShowCloseView);
    }

    /**
     * 控制关闭按钮的显示隐藏
     */
    public void controlCloseView(boolean isShow) {
        if (closeView != null) {
            closeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否显示加载进度条
     */
    public void setShowProgress(boolean isShow) {
        isShowProgress = isShow;
        // Turning progress off hides the line at once. Turning it back on shows nothing until the
        // next progress event calls setProgress.
        if (!isShow && progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //页面监听返回true时显示默认进度条
        boolean isShowDefault = true;
        if (mContentHandler != null) {
            isShowDefault = mContentHandler.onProgressChange(progressView, view, newProgress);
        }
        // The line is updated only when both the local switch and the listener's answer allow it.
        if (progressView != null && isShowProgress && isShowDefault) {
            progressView.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mContentHandler != null) {
            mContentHandler.onAutoChangeTitleContent(title);
        }
        super.onReceivedTitle(view, title);
    }

    // Android 4.1以下的表单文件选择（非公开方法，由系统反射调用）
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // This path gets no WebView, so the host activity comes from the stored context.
        WebActivity activity = getWebActivity(null);
        if (activity == null) {
            uploadMsg.onReceiveValue(null);
            return;
        }
        // The activity holds the callback until its onActivityResult receives
        // FILE_CHOOSER_RESULT_CODE.
        activity.mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        startFileChooser(activity, intent);
    }

    // Android 5.0及以上的表单文件选择
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        WebActivity activity = getWebActivity(webView);
        if (activity == null) {
            // Returning false tells the WebView that no chooser was shown, so it keeps handling
            // the callback itself.
            return false;
        }
        activity.mUploadCallbackAboveL = filePathCallback;
        // createIntent builds an intent from the input's settings. Missing params or a null intent
        // fall back to any openable file.
        Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        startFileChooser(activity, intent);
        // Returning true commits to answering filePathCallback later, which WebActivity does with
        // the picked Uris or null.
        return true;
    }

    /**
     * 文件选择结果由WebActivity.onActivityResult返回给网页
     */
    private WebActivity getWebActivity(WebView view) {
        // The WebView's context is preferred. It must itself be a WebActivity, so a wrapping
        // context gives null.
        Context ctx = view != null ? view.getContext() : context;
        if (ctx instanceof WebActivity) {
            return (WebActivity) ctx;
        }
        return null;
    }

    private void startFileChooser(WebActivity activity, Intent intent) {
        // The chooser's result comes back to the activity under this request code.
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), WebActivity.FILE_CHOOSER_RESULT_CODE);
    }
}
