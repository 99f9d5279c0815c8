package com.app.baseframework.web;

import android.content.Context;

/**
 * 网页交互请求处理回调（系统WebView）
 */
public interface IHandleRequestTypeListener {

    /**
     * 处理网页发来的交互类型
     *
     * @param context    当前页面
     * @param callbackId js的callbackId
     * @param type       交互类型
     * @param data       js传来的数据
     * @param webUtil    当前网页的WebUtil
     * @return 返回给js的结果，"unsent"表示不需要回调，"error"表示出错
     */
    String handleRequestType(Context context, String callbackId, String type, String data, WebUtil webUtil);
}
