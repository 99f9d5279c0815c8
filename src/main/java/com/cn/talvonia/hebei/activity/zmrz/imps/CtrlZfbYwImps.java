/*
 * Sits between the verification screen and the network model. View requests pass unchanged to the
 * model, and model callbacks pass back to the view. Only an init success reshapes data: the
 * server's callUrl and bizNo become the start object for the verification SDK.
 */
package com.cn.talvonia.hebei.activity.zmrz.imps;

import com.alibaba.fastjson.JSONObject;
import com.cn.talvonia.hebei.activity.zmrz.define.ICtrlZfbYw;
import com.cn.talvonia.hebei.activity.zmrz.define.IModelZfbYw;
import com.cn.talvonia.hebei.activity.zmrz.define.IViewZfbYw;
import com.orhanobut.logger.Logger;

public class CtrlZfbYwImps implements ICtrlZfbYw {
    private IViewZfbYw viewZfbYw;
    private IModelZfbYw mModel;

    public CtrlZfbYwImps(IViewZfbYw viewZfbYw) {
        this.viewZfbYw = viewZfbYw;
        // The model gets this controller as its callback target, so each controller owns one model
        // and the view never reaches the model directly.
        mModel = new ModelZfbYwImps(this);
    }

    @Override
    public void zfbYwInitSuccess(JSONObject data) {
        String strCallUrl = data.getString("callUrl");
        String strBizNo = data.getString("bizNo");

        JSONObject opt = new JSONObject();
        //url地址
        opt.put("url", strCallUrl);
        //认证请求唯一标识
        opt.put("certifyId", strBizNo);
        // bizCode is a fixed value; together with url and certifyId it makes up the whole object
        // the view passes to the SDK.
        opt.put("bizCode", "FACE_SDK");
        Logger.json(JSONObject.toJSONString(opt));
        //认证参数传给支付宝SDK
        viewZfbYw.iRequestZfbYwInitSuccess(opt);

    }

    @Override
    public void iFailureZfbYwInit(String msg) {
        viewZfbYw.iFailureZfbYwInit(msg);
    }

    @Override
    public void requestZfbYwModular(String smrzType, String token, String params) {
        mModel.onZfbYwModular(smrzType, token, params);
    }

    @Override
    public void requestSmYwCallback(String smrzType, String token, String bizType, String params) {
        mModel.onZfbYwCallback(smrzType, token, bizType, params);
    }

    @Override
    public void zfbYwCallbackSuccess(JSONObject data) {
        viewZfbYw.iRequestZfbYwCallbackSuccess(data);

    }

    @Override
    public void iFailureZfbYwCallback(String msg) {
        viewZfbYw.iFailureZfbYwCallback(msg);
    }


}
