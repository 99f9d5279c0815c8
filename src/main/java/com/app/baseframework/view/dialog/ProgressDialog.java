/*
 * A title-less dialog whose only content is a spinner, on a transparent window with no dim.
 * Touches outside do not close it, but back still cancels it because cancelable is left at the
 * Dialog default.
 */
package com.app.baseframework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载对话框：透明背景上的转圈进度，点击外部不关闭，返回键可关闭
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The page behind stays fully visible.
            getWindow().setDimAmount(0f);
        }
        setCanceledOnTouchOutside(false);
    }
}
