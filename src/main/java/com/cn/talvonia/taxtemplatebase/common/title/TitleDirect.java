/*
 * Which side of the title bar a button is placed on.
 */
package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * desc  : 标题按钮的位置（左侧/右侧容器）
 */
public enum TitleDirect {
    LEFT, RIGHT
}
