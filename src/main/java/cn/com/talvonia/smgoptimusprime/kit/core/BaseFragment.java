/*
 * Base class for tool pages hosted by KitHostActivity. A subclass supplies only a layout id, which
 * onCreateView inflates, and it gets helpers for toasts, confirmation dialogs and layout-based
 * dialogs. Navigation is delegated to the host: showContent and finish cast the activity to
 * KitHostActivity, so inside any other activity they throw ClassCastException.
 */
package cn.com.talvonia.smgoptimusprime.kit.core;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.smgoptimusprime.widget.dialog.DialogInfo;
import cn.com.talvonia.smgoptimusprime.widget.dialog.DialogProvider;

/**
 * 工具页面的基类，运行在 KitHostActivity 中：showContent 打开下一页，finish 回到上一页
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int onRequestLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(onRequestLayout(), container, false);
    }

    public void showToast(String text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 确认对话框：按钮回调返回 true 时关闭
     */
    public void showDialog(final DialogInfo dialogInfo) {
        // The buttons get null listeners here and are rewired after show, because a builder
        // listener always dismisses the dialog. getButton only returns the buttons once the dialog
        // is shown. Replacing the click listener lets a listener that returns false keep the
        // dialog open.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(dialogInfo.title)
                .setMessage(dialogInfo.desc)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogInfo.listener == null || dialogInfo.listener.onPositive()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogInfo.listener == null || dialogInfo.listener.onNegative()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void showDialog(DialogProvider<?> provider) {
        provider.show(requireContext());
    }

    public void showContent(Class<? extends BaseFragment> fragmentClass) {
        showContent(fragmentClass, null);
    }

    public void showContent(Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        ((KitHostActivity) requireActivity()).showContent(fragmentClass, bundle);
    }

    /**
     * Pops back to the previous page, or closes the host activity when this is the first page.
     */
    public void finish() {
        ((KitHostActivity) requireActivity()).back();
    }
}
