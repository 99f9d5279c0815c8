/*
 * Marker view contract for the tax appointment screen, adding nothing to IViewBase.
 */
package com.cn.talvonia.hebei.activity.order.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewOrderTax extends IViewBase {

	
}
