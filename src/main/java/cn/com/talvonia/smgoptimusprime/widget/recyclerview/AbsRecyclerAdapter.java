/*
 * A RecyclerView adapter that keeps its own list. onCreateViewHolder inflates a row through
 * createView with the inflater made from the constructor's context, then wraps it with
 * createViewHolder. onBindViewHolder passes the item at that position to the holder's bindData.
 */
package cn.com.talvonia.smgoptimusprime.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器：子类只需给出项布局与 ViewHolder
 */
public abstract class AbsRecyclerAdapter<VH extends AbsViewBinder<T>, T> extends RecyclerView.Adapter<VH> {

    private final LayoutInflater mInflater;

    private final List<T> mList = new ArrayList<>();

    public AbsRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected abstract VH createViewHolder(View view, int viewType);

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(createView(mInflater, parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(Collection<T> items) {
        mList.clear();
        // Copies the items, so later changes to the caller's collection don't reach this list; a
        // null collection throws.
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void append(T item) {
        mList.add(item);
        // Notifies only the new last position, so existing rows are not rebound.
        notifyItemInserted(mList.size() - 1);
    }
}
