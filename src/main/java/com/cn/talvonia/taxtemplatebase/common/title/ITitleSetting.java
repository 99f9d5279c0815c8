package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * desc  : 标题栏设置
 */
public interface ITitleSetting {
    /**
     * 添加标题按钮
     *
     * @param res    图片或文字资源
     * @param direct 左侧/右侧
     * @param type   图片/文字
     * @param tag    按钮标识，点击时回调onMenuClick
     */
    void onShowTitleButton(int res, TitleDirect direct, TitleType type, String tag);

    /**
     * 设置中间标题，String 或 字符串资源id
     */
    void onShowCenterTitle(Object title);

    /**
     * 设置标题栏背景（资源id）
     */
    void onSetTitleColor(int res);

    /**
     * 标题按钮点击
     */
    void onMenuClick(String tag);

    /**
     * 标题按钮显示/隐藏
     */
    void onTitleButtonVisible(String tag, boolean isVisible);

    /**
     * 启动一个web界面
     */
    void openWebActivity(String url);
}
