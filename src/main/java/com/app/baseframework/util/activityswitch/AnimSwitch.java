package com.app.baseframework.util.activityswitch;

/**
 * 页面切换动画类型
 */
public enum AnimSwitch {
    /**
     * 新页面从底部推入
     */
    FROMBOTTOM,
    /**
     * 关闭的页面向底部推出
     */
    TOBOTTOM
}
