/*
 * Shows a dialog for one EnvConfigBean, with a title naming its environment type and a two-row
 * list offering view and delete. findViews creates the list and its SettingItemAdapter. bindData
 * relies on those fields, so it has to run after findViews; it fills the rows and routes taps to
 * the OnButtonClickListener. Each callback passes the dialog itself, so the caller gets this
 * instance back.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.smgoptimusprime.R;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;
import cn.com.talvonia.smgoptimusprime.kit.core.SettingItem;
import cn.com.talvonia.smgoptimusprime.kit.core.SettingItemAdapter;
import cn.com.talvonia.smgoptimusprime.widget.dialog.DialogListener;
import cn.com.talvonia.smgoptimusprime.widget.dialog.DialogProvider;

public class ChangeEnvChooseDialog extends DialogProvider<EnvConfigBean> {
    private TextView change_env_title;
    /**
     * Read when a row is tapped, not when rows are bound, so it may be set before or after
     * bindData; while it is null, taps do nothing.
     */
    private OnButtonClickListener onButtonClickListener;
    private RecyclerView mChooseList;
    private SettingItemAdapter mAdapter;

    public ChangeEnvChooseDialog(EnvConfigBean item, DialogListener listener) {
        super(item, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dk_dialog_change_env_choose;
    }

    @Override
    protected void findViews(View view) {
        change_env_title = view.findViewById(R.id.change_env_title);
        mChooseList = view.findViewById(R.id.change_env_choose_list);
        mAdapter = new SettingItemAdapter(getContext());
        mChooseList.setAdapter(mAdapter);
        mChooseList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void bindData(EnvConfigBean item) {
        // The title is the fixed prefix 环境： (environment:) followed by the env type, so a bean
        // whose type is test shows 环境：test.
        change_env_title.setText("环境："+item.getEnvType());
        // Rows appear as view, then delete; the click handler tells them apart by their desc
        // resource id, not by position.
        mAdapter.append(new SettingItem(R.string.dk_view));
        mAdapter.append(new SettingItem(R.string.dk_delete));
        mAdapter.setOnSettingItemClickListener(new SettingItemAdapter.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(View view, SettingItem data) {
                // The match is on the string resource id stored in desc, so a row added with any
                // other resource falls through both branches and is ignored.
                if (data.desc == R.string.dk_delete) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onDeleteClick(ChangeEnvChooseDialog.this);
                    }
                }else if (data.desc == R.string.dk_view) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onViewClick(ChangeEnvChooseDialog.this);
                    }
                }
            }
        });
    }

    @Override
    public boolean isCancellable() {
        // Returns true, unlike ConfigEnvChooseDialog, which returns false.
        return true;
    }
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Both callbacks receive the dialog instance rather than a bean.
     */
    public interface OnButtonClickListener{
        void onViewClick(ChangeEnvChooseDialog dialog);
        void onDeleteClick(ChangeEnvChooseDialog dialog);
    }
}
