/*
 * View contract for the person-detail screen; the controller hands it the current user bean to
 * display.
 */
package com.cn.talvonia.hebei.activity.accountinfo.persondetail.define;

import com.app.baseframework.base.mvp.define.IViewBase;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;

public interface IViewPersonDetail extends IViewBase {
    void initPersonDetail(UserCommonBean userBean);
}
