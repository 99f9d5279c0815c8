/*
 * WebChromeClient for X5 that drives the progress bar, forwards page titles and routes
 * file-chooser requests to the hosting X5WebActivity. A progress update asks both the global
 * listener from X5WebEvent and the page content handler, and the bar moves only when both agree
 * and showing is enabled. File choosers store the page's ValueCallback in the activity's
 * mUploadMessage or mUploadCallbackAboveL field and start a chooser with FILE_CHOOSER_RESULT_CODE,
 * so the activity's result handling must answer that stored callback. The progress view and close
 * button arrive later through setters and may stay null, and every use checks for that.
 */
package com.app.baseframework.web.x5web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.baseframework.view.customview.LineProgressView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * X5的WebChromeClient：加载进度、网页标题、关闭按钮及表单文件选择
 */
public class X5CustomWebChromeClient extends WebChromeClient {

    private Context context;
    private LineProgressView progressView;
    private View closeView;
    /**
     * Starts true, so progress is drawn until setShowProgress(false) is called.
     */
    private boolean isShowProgress = true;
    private IHandleX5WebContentListener mContentHandler;

    public X5CustomWebChromeClient(Context context, X5WebView webView, IHandleX5WebContentListener contentHandler) {
        this.context = context;
        mContentHandler = contentHandler;
    }

    /**
     * 设置加载进度条
     */
    public void setProgressView(LineProgressView progressView) {
        this.progressView = progressView;
    }

    /**
     * @param closeView              关闭按钮
     * @param isShowDefaultCloseView 是否显示关闭按钮
     */
    public void controlCloseView(View closeView, boolean isShowDefaultCloseView) {
        this.closeView = closeView;
        controlCloseView(isShowDefaultCloseView);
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
        // Hiding takes effect at once. Turning showing back on only resumes updates from the next
        // progress change and does not make the view visible again here.
        if (!isShow && progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //全局监听和页面监听都返回true时显示默认进度条
        boolean isShowDefault = true;
        // Either listener can veto the bar. For example, if the global listener returns true and
        // the page handler returns false, the result is false and the bar keeps its last value.
        IX5ProgressChangeListener progressChangeListener = X5WebEvent.getInstance().getProgressChangeListener();
        if (progressChangeListener != null) {
            isShowDefault = progressChangeListener.onProgressChange(progressView, view, newProgress);
        }
        if (mContentHandler != null) {
            // The handler call sits on the left of &&, so it runs on every change even when the
            // global listener already returned false.
            isShowDefault = mContentHandler.onProgressChange(progressView, view, newProgress) && isShowDefault;
        }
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

    // Android 4.1以下的表单文件选择
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        X5WebActivity activity = getWebActivity();
        // Without an X5WebActivity nothing can receive the result, so the page is answered with
        // null at once to end its pending upload.
        if (activity == null) {
            uploadMsg.onReceiveValue(null);
            return;
        }
        activity.mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        startFileChooser(activity, intent);
    }

    // Android 5.0及以上的表单文件选择，结果由X5WebActivity.onActivityResult返回给网页
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        X5WebActivity activity = getWebActivity();
        if (activity == null) {
            // Returning false means this client will not invoke filePathCallback.
            return false;
        }
        activity.mUploadCallbackAboveL = filePathCallback;
        // The params may be absent or createIntent may return null. Either way, a generic
        // GET_CONTENT intent for any openable file is used instead.
        Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        startFileChooser(activity, intent);
        // Returning true promises that the stored filePathCallback will be answered; that duty
        // falls to the activity's result handling.
        return true;
    }

    private X5WebActivity getWebActivity() {
        // Only a context that is itself an X5WebActivity qualifies. Any other context gives null.
        if (context instanceof X5WebActivity) {
            return (X5WebActivity) context;
        }
        return null;
    }

    private void startFileChooser(X5WebActivity activity, Intent intent) {
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), X5WebActivity.FILE_CHOOSER_RESULT_CODE);
    }
}
