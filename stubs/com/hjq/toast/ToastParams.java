// Stand-in for com.hjq.toast.ToastParams of the Toaster library (com.github.getActivity:Toaster,
// not served on Maven): only the fields the app sets.
package com.hjq.toast;

import android.widget.Toast;

/**
 * What Toaster.show(ToastParams) shows.
 */
public class ToastParams {

    /** 显示的文本 */
    public CharSequence text;

    /** 显示时长：Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG */
    public int duration = Toast.LENGTH_SHORT;
}
