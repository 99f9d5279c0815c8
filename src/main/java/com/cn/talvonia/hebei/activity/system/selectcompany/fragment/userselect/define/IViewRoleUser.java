/*
 * View contract for the personal identity tab; it adds nothing to IViewBase.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewRoleUser extends IViewBase {
}
