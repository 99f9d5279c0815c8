/*
 * Controller contract for switching the current company. It pairs a request with success and
 * failure results, for both the switch and the QySmrzxx query, each taking a CompanyBean.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;
import com.talvonia.bundle.account.bean.CompanyBean;

public interface ICtrlRoleNsr extends ICtrlBase {
    void requestNsrSelect(CompanyBean companyBean);
    void resultNsrSelectSuccess();
    void resultNsrSelectFailure(String reason);
    void requestQySmrzxx(CompanyBean companyBean);
    void resultQySmrzxxSuccess(Object data);
    void resultQySmrzxxFailure(String reason);
}
