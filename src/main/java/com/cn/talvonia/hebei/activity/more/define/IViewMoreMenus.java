/*
 * Marker view contract for the more-menus screen, adding nothing to IViewBase.
 */
package com.cn.talvonia.hebei.activity.more.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewMoreMenus extends IViewBase {

	
}
