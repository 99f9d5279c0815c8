/*
 * Base view holder. Subclasses look up views in getViews and fill them in bind. bindData, called
 * by AbsRecyclerAdapter, stores the item so the row's click listener can pass it to onViewClick.
 */
package cn.com.talvonia.smgoptimusprime.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的 ViewHolder：构造时查找控件，绑定时记住数据，点击整项时回调 onViewClick
 */
public abstract class AbsViewBinder<T> extends RecyclerView.ViewHolder {

    private T mData;

    public AbsViewBinder(View view) {
        super(view);
        // getViews runs inside the superclass constructor, before the subclass's field
        // initialisers. A field given a value at its declaration would therefore overwrite what
        // getViews assigned.
        getViews();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v, mData);
            }
        });
    }

    protected abstract void getViews();

    public abstract void bind(T data);

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }

    protected void onViewClick(View view, T data) {
    }

    void bindData(T data) {
        mData = data;
        bind(data);
    }
}
