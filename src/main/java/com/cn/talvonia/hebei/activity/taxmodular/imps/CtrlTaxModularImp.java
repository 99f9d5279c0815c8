/*
 * Controller between the tax-module view and ModelTaxModularImp: it starts the module request,
 * relays the loaded layout list to the view, and turns a failure into a hidden loading indicator
 * plus a toast.
 */
package com.cn.talvonia.hebei.activity.taxmodular.imps;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.cn.talvonia.hebei.activity.taxmodular.define.ICtrlTaxModular;
import com.cn.talvonia.hebei.activity.taxmodular.define.IModelTaxModular;
import com.cn.talvonia.hebei.activity.taxmodular.define.IViewTaxModular;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.List;

/**
 * 首页，税务人员 模块 业务实现
 */
public class CtrlTaxModularImp implements ICtrlTaxModular {

    private IViewTaxModular mView;
    private IModelTaxModular mModel;

    public CtrlTaxModularImp(IViewTaxModular mView) {
        this.mView = mView;
        this.mModel = new ModelTaxModularImp(this);
    }

    @Override
    public void iFailure(String errorMessage) {
        mView.iShowLoading(false);
        mView.iShowToast(errorMessage);
    }

    @Override
    public void requestTaxModular() {
        // When no user is logged in, nothing is requested, so the view gets neither a success nor
        // a failure callback.
        if (UserManager.getInstance().isLoginStatus()) {
            mModel.requestTaxModular(UserManager.getInstance().getToken());
        }
    }

    @Override
    public void requestTaxModularSuccess(List<DynamicLayoutBean> data) {
        mView.requestTaxModularSuccess(data);
    }
}
