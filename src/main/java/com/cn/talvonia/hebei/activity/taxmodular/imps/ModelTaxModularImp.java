/*
 * Fetches the tax-staff module layout through NetMethods under the tag "TAX_MODULAR" and reports
 * the outcome to the controller passed in at construction.
 */
package com.cn.talvonia.hebei.activity.taxmodular.imps;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.activity.taxmodular.define.ICtrlTaxModular;
import com.cn.talvonia.hebei.activity.taxmodular.define.IModelTaxModular;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;

import java.util.ArrayList;

/**
 * 首页，税务人员 模块 数据实现
 */
public class ModelTaxModularImp extends AppMvpBaseModel implements IModelTaxModular {

    private ICtrlTaxModular mCtrl;

    public ModelTaxModularImp(ICtrlTaxModular mCtrl) {
        this.mCtrl = mCtrl;
    }

    // 请求成功
    @SuppressWarnings("unchecked")
    @Override
    protected void onNetSuccess(String getWhat, Object bean) {
        // Only results carrying the tag used in requestTaxModular are handled; any other tag is
        // ignored.
        if (getWhat.equals("TAX_MODULAR")) {
            try {
                // The unchecked cast fails only if bean is not an ArrayList; the try also wraps
                // the controller call, so an exception thrown while the view renders is reported
                // as a load failure too.
                ArrayList<DynamicLayoutBean> data = (ArrayList<DynamicLayoutBean>) bean;
                mCtrl.requestTaxModularSuccess(data);
            } catch (Exception e) {
                onNetFailure(getWhat, new NetException("获取税务人员模块失败", ""));
            }
        }
    }

    // 网络请求失败
    @Override
    protected void onNetFailure(String getWhat, NetException e) {
        mCtrl.iFailure(e.getMessage());
    }

    // 请求模块信息
    @Override
    public void requestTaxModular(String token) {
        NetMethods.getTaxModular(token, "TAX_MODULAR", this);
    }
}
