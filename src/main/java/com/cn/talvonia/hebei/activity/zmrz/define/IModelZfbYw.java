/*
 * Model contract that issues the two network calls: starting the flow and querying its result.
 */
package com.cn.talvonia.hebei.activity.zmrz.define;

public interface IModelZfbYw {
    //请求支付宝认证流程
    void onZfbYwModular(String smrzType, String token, String params);

    //请求支付宝回调
    void onZfbYwCallback(String smrzType, String token, String bizType, String params);
}
