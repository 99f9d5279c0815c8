/*
 * Generic RecyclerView adapter that inflates every item from one layout id and delegates binding
 * to convert. Data is held by reference, and it is either replaced whole by setDataFresh or
 * changed one item at a time by addData and removeData. The empty-state listener fires only after
 * a removal.
 */
package com.cn.talvonia.hebei.common.adapter.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * describe:通用RecyclerAdapter
 **/

public abstract class AbsRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder>{

    protected Context context;
    protected List<T> datas;
    protected int itemLayoutId;

    public AbsRecyclerAdapter(Context context, List<T> datas, int itemLayoutId){
        this.context = context;
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the view shows nothing instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses itemLayoutId.
        return getViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {
        convert(recyclerViewHolder, datas.get(i), i);
    }

    public abstract void convert(RecyclerViewHolder holder, T t, int position);

    protected RecyclerViewHolder getViewHolder(ViewGroup parent){
        RecyclerViewHolder holder = RecyclerViewHolder.get(context, parent, itemLayoutId);
        return holder;
    }

    /**
     * A null list is ignored and the current data is kept. Any other list is stored as given, not
     * copied.
     */
    public void setDataFresh(List<T> d){
        if (d != null){
            this.datas = d;
            monitorDataChanges(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * An empty hook called on each full replacement.
     */
    private void monitorDataChanges(List<T> d){

    }

    /**
     * position must be in 0..size, and the list must be mutable, since it is changed in place.
     */
    public void addData(T d, int position){

        datas.add(position, d);
        notifyItemInserted(position);
    }

    public void removeData(int position){
        datas.remove(position);
        notifyItemRemoved(position);

        if (mOnAdapterDataListener != null){
            // Fires only here, so an adapter emptied through setDataFresh does not notify the
            // listener.
            mOnAdapterDataListener.onIsEmpty(datas.size() == 0);
        }
    }

    private OnAdapterDataListener mOnAdapterDataListener;

    public void setOnAdapterDataListener(OnAdapterDataListener listener){
        this.mOnAdapterDataListener = listener;
    }


    public interface OnAdapterDataListener{
        void onIsEmpty(boolean isEmpty);
    }

}
