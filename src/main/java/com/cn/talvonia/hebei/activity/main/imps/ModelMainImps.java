/*
 * Model that sends the request through NetMethods under the tag "DZSDQRS" and takes the reply
 * through the onNetSuccess and onNetFailure callbacks it overrides from AppMvpBaseModel. A success
 * with that tag and a non-null result is passed to the controller given in the constructor. A
 * failure is received here but never reaches the controller.
 */
package com.cn.talvonia.hebei.activity.main.imps;

import android.text.TextUtils;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.activity.main.define.ICtrlMain;
import com.cn.talvonia.hebei.activity.main.define.IModelMain;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;

public class ModelMainImps  extends AppMvpBaseModel implements IModelMain {
    private ICtrlMain ctrlMain;

    public ModelMainImps(ICtrlMain ctrlMain) {
        this.ctrlMain = ctrlMain;

    }

    @Override
    public void iRequestDzsdQrsqd(String tgc) {
        // This tag must equal the one checked in onNetSuccess, otherwise the reply is dropped
        // instead of reaching the controller.
        NetMethods.requestDzsdQrsqd("DZSDQRS",tgc,this);
    }

    @Override
    protected void onNetSuccess(String tag, Object result) {
        if (TextUtils.equals(tag, "DZSDQRS") && result != null) {
            ctrlMain.dzsdQrsqdSuccess(result);
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException ex) {
        TextUtils.equals(tag, "DZSDQRS");
    }
}
