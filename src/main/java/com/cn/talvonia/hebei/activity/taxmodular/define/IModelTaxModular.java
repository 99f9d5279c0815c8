package com.cn.talvonia.hebei.activity.taxmodular.define;

/**
 * 首页，税务人员 模块 数据接口
 */
public interface IModelTaxModular {

    /**
     * 请求模块信息
     * @param token 用户token
     */
    void requestTaxModular(String token);
}
