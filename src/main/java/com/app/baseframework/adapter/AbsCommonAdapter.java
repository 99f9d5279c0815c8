/*
 * A BaseAdapter for ListView or GridView. getView passes convertView and the one item layout to
 * ViewHolder.get, lets convert fill the returned holder with the item and position, and returns
 * the holder's convert view.
 */
package com.app.baseframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.baseframework.view.ViewHolder;

import java.util.List;

/**
 * 通用 ListView/GridView 适配器：每项使用同一个布局，子类在 convert 中填充
 */
public abstract class AbsCommonAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes to it appear after
     * notifyDataSetChanged.
     */
    protected List<T> datas;
    protected int itemLayoutId;

    public AbsCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.context = context;
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        // Has no null check of its own, so a null datas throws here.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't stay with items when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T data, int position);
}
