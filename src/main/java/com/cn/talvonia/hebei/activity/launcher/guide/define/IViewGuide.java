/*
 * View contract for the guide screen, adding a main-page opener to IViewBase.
 */
package com.cn.talvonia.hebei.activity.launcher.guide.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewGuide extends IViewBase{

    /**
     * 打开主界面
     */
    public void openMainPage();
}
