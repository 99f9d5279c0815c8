/*
 * Controller contract for the verification flow: two request methods pass work toward the model,
 * and four success or failure callbacks carry the init and result-query outcomes back.
 */
package com.cn.talvonia.hebei.activity.zmrz.define;

import com.alibaba.fastjson.JSONObject;

public interface ICtrlZfbYw {

    //获取初始化流程成功
    void zfbYwInitSuccess(JSONObject info);

    //获取初始化流程失败
    void iFailureZfbYwInit(String msg);

    //请求获取初始化流程
    void requestZfbYwModular(String smrzType, String token, String params);

    //请求查询认证结果
    void requestSmYwCallback(String smrzType, String token, String bizType, String params);

    //支付宝回调成功
    void zfbYwCallbackSuccess(JSONObject info);

    //支付宝回调失败
    void iFailureZfbYwCallback(String msg);
}
