/*
 * Marks the me screen's view role; it adds nothing beyond IViewBase.
 */
package com.cn.talvonia.hebei.fragment.me.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewMeFragment extends IViewBase{
}
