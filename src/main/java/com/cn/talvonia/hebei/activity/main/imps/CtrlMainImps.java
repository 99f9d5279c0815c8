/*
 * Controller that passes the request on to a ModelMainImps it creates for itself, giving itself as
 * that model's callback so the two are paired one to one. When the model reports back, the
 * controller checks the result's text. If the text is "false", it opens a web page through
 * GStandardRouterUtil, using the environment base URL followed by a fixed path.
 */
package com.cn.talvonia.hebei.activity.main.imps;

import android.content.Context;

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

import com.cn.talvonia.hebei.activity.main.define.ICtrlMain;
import com.cn.talvonia.hebei.activity.main.define.IModelMain;
import com.cn.talvonia.hebei.common.constant.ConstantValue;

public class CtrlMainImps implements ICtrlMain {

    IModelMain model;
    Context context;

    public CtrlMainImps(Context context) {
        this.context = context;
        model = new ModelMainImps(this);
    }

    @Override
    public void requestDzsdQrsqd(String tgc) {
        model.iRequestDzsdQrsqd(tgc);
    }

    @Override
    public void dzsdQrsqdSuccess(Object result) {
        // The result is compared through its toString text, so only a value printing exactly
        // "false" opens the page; any other value does nothing, and ModelMainImps only calls this
        // with a non-null result.
        if (result.toString().equals("false")) {
            //跳转 H5 页面
            GStandardRouterUtil.INSTANCE.openRouter(context, null, ConstantValue.EnvironmUrl.getBaseUrl() + "/hgzx-web/hgApp/index.html?id=30010228&code=30010228#/zhxxbg/zgxxbg/qdswwsdzsdqrs", true);
        }
    }
}
