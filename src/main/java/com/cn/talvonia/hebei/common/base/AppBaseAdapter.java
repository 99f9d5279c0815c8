/*
 * Extends the framework list adapter with setDataFresh, which replaces the inherited datas list
 * wholesale and then redraws every row.
 */
package com.cn.talvonia.hebei.common.base;

import android.content.Context;

import com.app.baseframework.adapter.AbsCommonAdapter;

import java.util.List;

public abstract class AppBaseAdapter<T> extends AbsCommonAdapter<T> {

    public AppBaseAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setDataFresh(List<T> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
}
