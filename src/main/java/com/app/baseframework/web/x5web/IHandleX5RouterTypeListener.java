package com.app.baseframework.web.x5web;

import android.content.Context;

/**
 * 内置类型都不匹配时，按路由查找处理者
 */
public interface IHandleX5RouterTypeListener {

    /**
     * @return 回调给网页的结果；null或空表示没有处理者
     */
    String handleRouterType(Context context, String callbackId, String router, String data, X5WebUtil webUtil);
}
