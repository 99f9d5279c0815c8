package com.app.baseframework.util.activityswitch;

import android.content.Context;

/**
 * 页面切换动画，在跳转或关闭之后执行
 */
public interface IAcAnimSwitch {

    /**
     * @param context 发起跳转或被关闭的页面
     */
    void doAnim(Context context);
}
