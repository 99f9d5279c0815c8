/*
 * Controller contract for the person-detail screen: builds image file paths and requests portrait
 * updates.
 */
package com.cn.talvonia.hebei.activity.accountinfo.persondetail.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlPersonDetail extends ICtrlBase {
    String createUidPath();

    // 更新头像
    void requestUpdatePortrait();
}
