package com.app.baseframework.web;

import android.view.View;
import android.view.ViewGroup;

/**
 * 网页等待页设置
 */
public interface IWattingViewDisplayListener {

    /**
     * @param parent 等待页容器(rl_loading)
     * @return 自定义的等待页，返回null时使用默认等待页
     */
    View onWattingViewSetting(ViewGroup parent);
}
