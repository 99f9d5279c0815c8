package com.app.baseframework.web;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 网页标题栏设置
 */
public interface IWebTitleBarDisplayListener {

    /**
     * @param parent    标题栏(top_bar)
     * @param backBtn   返回按钮
     * @param closeBtn  关闭按钮
     * @param titleText 标题
     * @return 自定义的标题栏，返回null或parent时保留原标题栏
     */
    View onTitleBarSetting(ViewGroup parent, TextView backBtn, TextView closeBtn, TextView titleText);
}
