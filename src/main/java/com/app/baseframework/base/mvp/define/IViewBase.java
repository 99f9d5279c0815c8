package com.app.baseframework.base.mvp.define;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

/**
 * MVP 视图层基础接口
 */
public interface IViewBase {

    /**
     * 打开页面
     */
    void openActivity(AcSwitchBean switchBean);

    /**
     * 打开页面
     */
    void openActivity(Class<?> switchClass);

    /**
     * 打开网页
     */
    void openWebActivity(String url);

    /**
     * 关闭页面
     */
    void finishActivity(AcFinishBean finishBean);

    /**
     * 显示吐司（String 或字符串资源id）
     */
    void iShowToast(Object object);

    /**
     * 显示/隐藏加载框
     */
    void iShowLoading(boolean flag);

    /**
     * 显示对话框
     */
    void iShowDialog(Object object);
}
