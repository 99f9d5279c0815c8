/*
 * onConfirm receives the Button itself, so the handler can update it.
 */
package cn.com.talvonia.update.remind;

import android.widget.Button;

public interface OnPositiveButtonClick {

    void onConfirm(Button btn);
}
