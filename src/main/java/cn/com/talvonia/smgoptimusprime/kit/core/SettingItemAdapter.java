/*
 * A settings list adapter built on AbsRecyclerAdapter. Each row inflates dk_item_setting, and the
 * view holder puts the item's description resource into its desc view. A click anywhere on a row
 * is forwarded, with the row's item, to the one listener set on the adapter.
 */
package cn.com.talvonia.smgoptimusprime.kit.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.smgoptimusprime.R;
import cn.com.talvonia.smgoptimusprime.widget.recyclerview.AbsRecyclerAdapter;
import cn.com.talvonia.smgoptimusprime.widget.recyclerview.AbsViewBinder;

/**
 * 设置项列表，每行显示描述文字，点击交给一个监听
 */
public class SettingItemAdapter extends AbsRecyclerAdapter<AbsViewBinder<SettingItem>, SettingItem> {

    private OnSettingItemClickListener mOnSettingItemClickListener;

    public SettingItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected AbsViewBinder<SettingItem> createViewHolder(View view, int viewType) {
        return new SettingItemViewHolder(view);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return inflater.inflate(R.layout.dk_item_setting, parent, false);
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener onSettingItemClickListener) {
        // The listener can be set or changed after rows exist, since each click reads this field
        // at that moment. Setting null turns row clicks into no-ops.
        this.mOnSettingItemClickListener = onSettingItemClickListener;
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's listener field.
     */
    public class SettingItemViewHolder extends AbsViewBinder<SettingItem> {

        private TextView mDesc;

        public SettingItemViewHolder(View view) {
            super(view);
        }

        @Override
        protected void getViews() {
            mDesc = getView(R.id.desc);
        }

        @Override
        public void bind(SettingItem settingItem) {
            // desc is an int, so setText takes it as a string resource id, not as text to print.
            mDesc.setText(settingItem.desc);
        }

        @Override
        protected void onViewClick(View v, SettingItem data) {
            if (mOnSettingItemClickListener != null) {
                mOnSettingItemClickListener.onSettingItemClick(v, data);
            }
        }
    }

    public interface OnSettingItemClickListener {
        void onSettingItemClick(View view, SettingItem data);
    }
}
