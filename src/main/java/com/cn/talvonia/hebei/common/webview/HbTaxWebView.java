/*
 * Web activity that installs HbTaxWebViewClient on the X5WebView passed to loadUrl and keeps that
 * view so the back key can walk its history.
 */
package com.cn.talvonia.hebei.common.webview;

import android.util.Log;
import android.view.KeyEvent;

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;

import com.app.baseframework.web.x5web.X5WebView;
import com.cn.talvonia.hebei.common.webview.view.HbTaxWebViewClient;
import com.tencent.smtt.sdk.WebBackForwardList;

public class HbTaxWebView extends WebX5StandardActivity {
    /**
     * Set only in loadUrl; onKeyDown reads it.
     */
    X5WebView mWebView;


    @Override
    public void loadUrl(X5WebView x5WebView) {
        this.mWebView=x5WebView;
        x5WebView.setWebViewClient(new HbTaxWebViewClient());
    }


    /**
     * 点击返回上一页面而不是退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without back history, or for any other key, the event goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {

            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            // The previous entry's URL and original URL are read only for the log lines below.
            String url = webBackForwardList.getItemAtIndex(webBackForwardList
                    .getCurrentIndex() - 1).getUrl();

            String s = webBackForwardList.getItemAtIndex(webBackForwardList
                    .getCurrentIndex() - 1).getOriginalUrl();
            String toUrl = mWebView.getUrl();
            Log.i("okKeyDown", "mWebView url=" + toUrl);
            Log.i("okKeyDown", "url=" + url);
            Log.i("okKeyDown", "originalUrl=" + s);
            // When the current URL contains both markers the activity is finished, yet goBack
            // below still runs and the key is reported as handled.
            if (toUrl.contains("cxjmzfddcx/searchOrder")
                    && toUrl.contains("targetSys")) {
                finish();
            }
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
