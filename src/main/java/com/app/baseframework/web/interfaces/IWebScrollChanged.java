/*
 * Receives a view's new scroll offsets (l, t) and its previous offsets (oldl, oldt).
 */
package com.app.baseframework.web.interfaces;

/**
 * 网页滚动监听
 */
public interface IWebScrollChanged {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
