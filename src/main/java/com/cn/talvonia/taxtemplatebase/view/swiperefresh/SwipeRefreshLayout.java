/*
 * Thin subclass of the androidx refresh layout that adds no behaviour.
 */
package com.cn.talvonia.taxtemplatebase.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * desc  : 下拉刷新布局（androidx SwipeRefreshLayout）；OnRefreshListener、setRefreshing 等沿用父类
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        // Instances created in code go through the two-argument constructor with no attributes.
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
