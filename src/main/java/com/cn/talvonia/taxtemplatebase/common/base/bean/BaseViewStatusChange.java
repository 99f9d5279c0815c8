/*
 * Callbacks a bottom tab button implements to show its selected state and hint point.
 */
package com.cn.talvonia.taxtemplatebase.common.base.bean;

/**
 * desc  : 底部切换按钮的状态变化（选中状态、提示点）
 */
public abstract class BaseViewStatusChange {

    public abstract void selectStatusChange(boolean status);

    public abstract void pointStatusChange(boolean status);
}
