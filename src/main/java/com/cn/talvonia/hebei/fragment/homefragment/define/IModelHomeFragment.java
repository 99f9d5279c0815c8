/*
 * Model contract that fetches the tax guide using the given login token.
 */
package com.cn.talvonia.hebei.fragment.homefragment.define;

public interface IModelHomeFragment {

    /**
     * 获取办税指引
     */
    void requestTaxGuider(String Token);
}
