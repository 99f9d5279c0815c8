package com.cn.talvonia.hebei.activity.taxmodular.define;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import java.util.List;

/**
 * 首页，税务人员 模块 业务接口
 */
public interface ICtrlTaxModular {

    /**
     * 请求失败
     * @param errorMessage 错误信息
     */
    void iFailure( String errorMessage);

    /**
     * 模块布局获取
     */
    void requestTaxModular();

    /**
     * 获取模块布局成功
     * @param data 布局信息
     */
    void requestTaxModularSuccess(List<DynamicLayoutBean> data);
}
