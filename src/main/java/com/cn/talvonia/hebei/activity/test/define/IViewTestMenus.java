/*
 * Empty view contract for the test menu screen, extending IViewBase.
 */
package com.cn.talvonia.hebei.activity.test.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewTestMenus extends IViewBase {

}
