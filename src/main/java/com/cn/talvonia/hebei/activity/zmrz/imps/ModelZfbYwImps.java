/*
 * Sends the init and result-query requests and routes each response back to the controller by its
 * net tag. Each request passes its own tag and this model as listener. The base class then calls
 * onNetSuccess or onNetFailure with that tag, and the tag picks the matching controller callback.
 */
package com.cn.talvonia.hebei.activity.zmrz.imps;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.activity.zmrz.define.ICtrlZfbYw;
import com.cn.talvonia.hebei.activity.zmrz.define.IModelZfbYw;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.orhanobut.logger.Logger;

public class ModelZfbYwImps extends AppMvpBaseModel implements IModelZfbYw {
    private ICtrlZfbYw ctrlZfbYw;

    public ModelZfbYwImps(ICtrlZfbYw ctrlZfbYw) {
        this.ctrlZfbYw = ctrlZfbYw;
    }


    @Override
    protected void onNetSuccess(String netTag, Object obj) {
        Logger.json(obj.toString());
        // The response object is turned into text with toString and parsed, so it must serialise
        // to JSON object text.
        JSONObject json = JSON.parseObject(obj.toString());
        // A response whose tag matches neither branch causes no controller callback.
        if (netTag.equals("getSmYwRequest")) {
            ctrlZfbYw.zfbYwInitSuccess(json);
        } else if (netTag.equals("getSmYwFeedbackRequest")) {
            ctrlZfbYw.zfbYwCallbackSuccess(json);
        }

    }

    @Override
    protected void onNetFailure(String netTag, NetException e) {
        if (netTag.equals("getSmYwRequest")) {
            // getMsgInfo supplies the text that the view finally shows on the failure panel.
            ctrlZfbYw.iFailureZfbYwInit(e.getMsgInfo());
        } else if (netTag.equals("getSmYwFeedbackRequest")) {
            ctrlZfbYw.iFailureZfbYwCallback(e.getMsgInfo());
        }
    }

    @Override
    public void onZfbYwModular(String smrzType, String token, String params) {
        // This tag string must match the one checked in onNetSuccess and onNetFailure, or the
        // response is not routed.
        NetMethods.requestZmsmrzYw(smrzType, "getSmYwRequest", token, params, this);
    }

    @Override
    public void onZfbYwCallback(String smrzType, String token, String bizType, String params) {
        NetMethods.getSmYwFeedbackRequest(smrzType, "getSmYwFeedbackRequest", token, bizType, params, this);
    }


}
