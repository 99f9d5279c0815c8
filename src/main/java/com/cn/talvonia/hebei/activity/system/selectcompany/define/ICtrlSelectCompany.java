/*
 * Controller contract for company selection; adds nothing to ICtrlBase.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlSelectCompany extends ICtrlBase{

}
