/*
 * Contract for a wrapper around a refreshable RecyclerView page that takes loaded data, forwards
 * refresh requests under a tag, exposes its root view, and accepts item animators and decorations.
 */
package com.cn.talvonia.hebei.common.adapter.recycler.bean;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.talvonia.hebei.common.adapter.recycler.AbsRecyclerPageAdapter;

import java.util.List;

public interface IRecyclerAdapterBean {

    void onloadData(List data);
    void setOnRequestFreshDataListener(AbsRecyclerPageAdapter.OnRequestFreshData refreshListener);
    void setRefresh();
    View getRoot();
    String getTag();
    void setItemAnimator(RecyclerView.ItemAnimator itemAnimator);
    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration,int index);
}
