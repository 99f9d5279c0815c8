/*
 * X5 SDK WebView that forwards each scroll change to one optional IWebScrollChanged listener.
 * setiWebScrollChanged replaces that listener, and passing null removes it.
 */
package com.app.baseframework.web.x5web;

import android.content.Context;

import com.app.baseframework.web.interfaces.IWebScrollChanged;
import com.tencent.smtt.sdk.WebView;

/**
 * X5内核的WebView，增加滚动监听(无X5内核时使用系统WebView，其滚动同样回调到onScrollChanged)
 */
public class X5WebView extends WebView {

    private IWebScrollChanged iWebScrollChanged;

    public X5WebView(Context context) {
        super(context);
    }

    public void setiWebScrollChanged(IWebScrollChanged iWebScrollChanged) {
        this.iWebScrollChanged = iWebScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Superclass handling runs first, then the listener receives the same four offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (iWebScrollChanged != null) {
            iWebScrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
