/*
 * A RecyclerView ViewHolder that only wraps an item View and adds no view lookups or caching of
 * its own; the static get builds one straight from a layout resource, inflated against the given
 * parent.
 */
package com.cn.talvonia.hebei.common.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * describe:通用RecyclerView的ViewHolder，持有一条数据的布局
 **/

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates layoutId into parent without attaching it, as RecyclerView needs.
     */
    public static RecyclerViewHolder get(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(itemView);
    }
}
