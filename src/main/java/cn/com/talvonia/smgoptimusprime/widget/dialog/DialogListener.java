/*
 * DialogProvider also calls onNegative when its dialog is cancelled, and ignores the result.
 */
package cn.com.talvonia.smgoptimusprime.widget.dialog;

/**
 * 对话框按钮回调；返回 true 时关闭对话框
 */
public interface DialogListener {

    boolean onPositive();

    boolean onNegative();
}
