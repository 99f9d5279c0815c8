package com.cn.talvonia.taxtemplatebase.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * desc  : 下拉刷新布局（androidx SwipeRefreshLayout，主题色的刷新圈）
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(com.cn.talvonia.taxtemplatebase.R.color.colorPrimary);
    }
}
