/*
 * Model for the person-detail screen; it holds the controller that created it, and
 * CtrlPersonDetailImps.requestUpdatePortrait forwards to updatePortrait.
 */
package com.cn.talvonia.hebei.activity.accountinfo.persondetail.imps;

import com.cn.talvonia.hebei.activity.accountinfo.persondetail.define.ICtrlPersonDetail;
import com.cn.talvonia.hebei.activity.accountinfo.persondetail.define.IModelPersonDetail;

public class ModelPersonDetailImps implements IModelPersonDetail {
    private ICtrlPersonDetail mPresent;

    public ModelPersonDetailImps(ICtrlPersonDetail present) {
        mPresent = present;
    }

    // 更新头像
    @Override
    public void updatePortrait() {

    }
}
