/*
 * Marker view contract for the dynamic menu screen; declares nothing beyond IViewBase.
 */
package com.cn.talvonia.hebei.activity.dynamic.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewDynamicMenu extends IViewBase {
}
