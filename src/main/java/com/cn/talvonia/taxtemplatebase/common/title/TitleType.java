/*
 * Whether a title button shows an image or a text resource.
 */
package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * desc  : 标题按钮的类型（图片/文字）
 */
public enum TitleType {
    IMG, TEXT
}
