/*
 * A callback with one no-argument method, onCancel, for a negative button.
 */
package cn.com.talvonia.update.remind;

public interface OnNegativeButtonClick {

    void onCancel();
}
