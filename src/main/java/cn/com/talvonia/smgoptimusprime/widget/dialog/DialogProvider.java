/*
 * Builds a title-less Dialog from a subclass's layout. show inflates the layout, lets findViews
 * and bindData fill it with the constructor's data, then shows it. getContext returns the context
 * of the latest show and is null before the first call; dismiss does nothing before show.
 */
package cn.com.talvonia.smgoptimusprime.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 以布局构建的对话框：子类给出布局、查找控件并绑定数据 T
 */
public abstract class DialogProvider<T> {

    private final T mData;

    private final DialogListener mListener;

    private Context mContext;

    private Dialog mDialog;

    public DialogProvider(T data, DialogListener listener) {
        mData = data;
        mListener = listener;
    }

    public abstract int getLayoutId();

    protected abstract void findViews(View view);

    protected abstract void bindData(T data);

    public boolean isCancellable() {
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    public void show(Context context) {
        mContext = context;
        // Inflates with a null parent because the dialog becomes the parent in setContentView; as
        // a result, the root's layout params from the XML are dropped.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        findViews(view);
        bindData(mData);
        mDialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, otherwise Android throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCancelable(isCancellable());
        // 取消（返回键、点外部）按否定处理
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onNegative();
                }
            }
        });
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
