/*
 * Contract for one tagged list page, which exposes its root view, reports refresh requests with
 * its tag, accepts loaded data and can start a refresh in code.
 */
package com.cn.talvonia.hebei.common.adapter.pager.bean;

import android.view.View;

import com.cn.talvonia.hebei.common.adapter.pager.AbsListPageAdapter;

import java.util.List;

/**
 * describe:{@link android.widget.AbsListView AbsListView}组件的适配
 **/

public interface IListAdapterBean{
    void setOnRequestFreshDataListener(AbsListPageAdapter.OnRequestFreshData listener);

    void onloadData(List data);

    View getRoot();

    void setRefresh();

    String getTag();
}
