/*
 * Shows a non-cancellable list for choosing an environment. It lists every EnvConfigBean returned
 * by ChangeEnvConfigManager.INSTANCE.getAllEnv(), followed by two synthetic beans whose env types
 * are 空白项 (blank item) and 取消 (cancel). Any tapped row, real or synthetic, goes to
 * OnButtonClickListener.onItemClick together with this dialog, so the listener must tell the
 * synthetic rows apart by their env type.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.smgoptimusprime.R;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;
import cn.com.talvonia.smgoptimusprime.widget.dialog.DialogListener;
import cn.com.talvonia.smgoptimusprime.widget.dialog.DialogProvider;

import java.util.ArrayList;

public class ConfigEnvChooseDialog extends DialogProvider<String> {
    private OnButtonClickListener onButtonClickListener;
    private RecyclerView mChooseList;
    private ChooseItemAdapter mAdapter;

    public ConfigEnvChooseDialog(String data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    public int getLayoutId() {
        // Reuses the file-explorer chooser layout, which must contain the choose_list view that
        // findViews looks up.
        return R.layout.dk_dialog_file_explorer_choose;
    }

    @Override
    protected void findViews(View view) {
        mChooseList = view.findViewById(R.id.choose_list);
        mAdapter = new ChooseItemAdapter(getContext());
        mChooseList.setAdapter(mAdapter);

        mChooseList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void bindData(String file) {
        // Environments are read once, at bind time; later changes in the manager are not reflected
        // in this list.
        ArrayList<EnvConfigBean> envConfigArrayList = ChangeEnvConfigManager.INSTANCE.getAllEnv();
        for (int i = 0; i < envConfigArrayList.size(); i++) {
            mAdapter.append(envConfigArrayList.get(i));
        }
        // The synthetic beans set only an env type, and other fields keep what EnvConfigBean's
        // constructor leaves; with two stored environments the list has four rows, the last two
        // being these.
        EnvConfigBean envConfigBean1 = new EnvConfigBean();
        envConfigBean1.setEnvType("空白项");
        mAdapter.append(envConfigBean1);
        EnvConfigBean envConfigBean2 = new EnvConfigBean();
        envConfigBean2.setEnvType("取消");
        mAdapter.append(envConfigBean2);
        mAdapter.setOnSettingItemClickListener(new ChooseItemAdapter.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(View view, EnvConfigBean data) {
                // With no listener set, the tap is dropped.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onItemClick(ConfigEnvChooseDialog.this,data);
                }
            }
        });
    }

    @Override
    public boolean isCancellable() {
        // Returns false, unlike ChangeEnvChooseDialog; the list still offers the 取消 row, which the
        // listener receives like any other.
        return false;
    }
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener{
        void onItemClick(ConfigEnvChooseDialog dialog, EnvConfigBean s);
    }
}
