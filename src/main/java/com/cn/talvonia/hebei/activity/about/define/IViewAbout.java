package com.cn.talvonia.hebei.activity.about.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 关于界面 view
 */
public interface IViewAbout extends IViewBase {

}
