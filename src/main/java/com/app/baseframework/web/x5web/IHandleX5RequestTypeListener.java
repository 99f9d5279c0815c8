package com.app.baseframework.web.x5web;

import android.content.Context;

/**
 * 网页通过exec发来的请求的处理者(一般交给X5JSIManager)
 */
public interface IHandleX5RequestTypeListener {

    /**
     * @return 回调给网页的结果；"unsent" 表示已自行回调或不回调，"error" 表示出错
     */
    String handleRequestType(Context context, String callbackId, String type, String data, X5WebUtil webUtil);
}
