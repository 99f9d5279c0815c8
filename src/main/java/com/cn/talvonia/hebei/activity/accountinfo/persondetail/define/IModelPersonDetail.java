/*
 * Model contract for the person-detail screen, called by the controller to update the portrait.
 */
package com.cn.talvonia.hebei.activity.accountinfo.persondetail.define;

public interface IModelPersonDetail {

    // 更新头像
    void updatePortrait();
}
