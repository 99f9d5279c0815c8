/*
 * Controller contract for the home page's tax-guide list: the view calls requestTaxGuider, and the
 * model reports back through resultTaxGuiderSuccess or iFailure.
 */
package com.cn.talvonia.hebei.fragment.homefragment.define;

import com.cn.talvonia.hebei.fragment.homefragment.bean.TaxGuiderBean;

import java.util.List;

public interface ICtrlHomeFragment {

    /**
     * 发起网络请求 获取办税指引
     */
    void requestTaxGuider();

    /**
     * 显示错误提示的时候
     *
     * @param msg
     */
    void iFailure(String msg);


    /**
     * 获取办税指引成功
     *
     * @param list
     */
    public void resultTaxGuiderSuccess(List<TaxGuiderBean> list);
}
