/*
 * Adapter listing EnvConfigBean rows, each inflated from dk_item_setting and labelled with the
 * bean's env type. Each row's holder forwards clicks to the adapter-level
 * OnSettingItemClickListener. Because the holder is an inner (non-static) class, it reads that
 * field from the enclosing adapter at click time, so the listener can be set after rows exist.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.smgoptimusprime.R;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;
import cn.com.talvonia.smgoptimusprime.widget.recyclerview.AbsRecyclerAdapter;
import cn.com.talvonia.smgoptimusprime.widget.recyclerview.AbsViewBinder;

public class ChooseItemAdapter extends AbsRecyclerAdapter<AbsViewBinder<EnvConfigBean>, EnvConfigBean> {

    public ChooseItemAdapter(Context context) {
        super(context);
    }
    @Override
    protected AbsViewBinder<EnvConfigBean> createViewHolder(View itemView, int viewType) {
        // Every view type gets the same holder; viewType is not consulted.
        return new SettingItemViewHolder(itemView);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return layoutInflater.inflate(R.layout.dk_item_setting, parent, false);
    }


    /**
     * Non-static so it can reach the enclosing adapter's listener field.
     */
    public class SettingItemViewHolder extends AbsViewBinder<EnvConfigBean> {

        private TextView mDesc;
        public SettingItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void getViews() {
            mDesc = getView(R.id.desc);
        }

        @Override
        public void bind(EnvConfigBean settingItem) {
            // Shows only the env type, so beans with equal types look identical in the list.
            mDesc.setText(settingItem.getEnvType());
        }

        @Override
        protected void onViewClick(View v, EnvConfigBean data) {
            // Base click handling runs first, then the adapter listener; with no listener set, the
            // click stops after the base class.
            super.onViewClick(v, data);
            if (mOnSettingItemClickListener != null) {
                mOnSettingItemClickListener.onSettingItemClick(v, data);
            }
        }
    }

    public interface OnSettingItemClickListener {
        void onSettingItemClick(View v, EnvConfigBean data);
    }

    /**
     * Shared by every row holder; null until setOnSettingItemClickListener is called.
     */
    private OnSettingItemClickListener mOnSettingItemClickListener;

    public void setOnSettingItemClickListener(OnSettingItemClickListener onSettingItemClickListener) {
        this.mOnSettingItemClickListener = onSettingItemClickListener;
    }


}
