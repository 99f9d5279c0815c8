/*
 * One strategy for adding a tagged button to a title container.
 */
package com.cn.talvonia.taxtemplatebase.common.title.define;

import android.view.View;
import android.view.ViewGroup;

/**
 * desc  : 向标题容器中添加一个按钮，返回添加的View（未添加时为null）
 */
public interface IAddTitleMenu {
    View doAddView(ViewGroup parent, String tag);
}
