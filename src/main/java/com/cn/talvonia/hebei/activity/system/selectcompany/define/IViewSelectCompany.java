/*
 * View contract for company selection; adds nothing to IViewBase.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewSelectCompany extends IViewBase{
}
