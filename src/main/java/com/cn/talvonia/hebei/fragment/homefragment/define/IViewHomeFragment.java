/*
 * View contract for showing the tax-guide result; it also inherits IViewBase, whose loading and
 * toast methods the controller calls on failure.
 */
package com.cn.talvonia.hebei.fragment.homefragment.define;

import com.app.baseframework.base.mvp.define.IViewBase;
import com.cn.talvonia.hebei.fragment.homefragment.bean.TaxGuiderBean;

import java.util.List;

public interface IViewHomeFragment extends IViewBase {

    /**
     * 获取办税指引成功时显示
     */
    void resultTaxGuiderSuccess(List<TaxGuiderBean> list);


    /**
     * 获取办税指引失败时显示
     */
    void resultTaxGuiderFailure();
}
