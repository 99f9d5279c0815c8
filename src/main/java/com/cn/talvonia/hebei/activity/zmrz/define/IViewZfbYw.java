/*
 * View contract for the outcomes of both steps: an init success carries the SDK start options, and
 * failures carry a message.
 */
package com.cn.talvonia.hebei.activity.zmrz.define;

import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewZfbYw extends IViewBase {

    //支付宝认证初始化成功
    void iRequestZfbYwInitSuccess(JSONObject data);

    //支付宝认证初始化失败
    void iFailureZfbYwInit(String msg);

    //支付宝回调成功
    void iRequestZfbYwCallbackSuccess(JSONObject data);

    //支付宝回调失败
    void iFailureZfbYwCallback(String msg);
}
