package com.cn.talvonia.hebei.activity.taxmodular.define;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

/**
 * 首页，税务人员 模块 View接口
 */
public interface IViewTaxModular extends IViewBase {

    /**
     * 请求模块信息成功
     */
    void requestTaxModularSuccess(List<DynamicLayoutBean> data);
}
