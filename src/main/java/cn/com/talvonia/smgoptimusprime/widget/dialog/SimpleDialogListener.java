/*
 * Abstract, although it declares no abstract members, so it is subclassed to override only the
 * button that needs logic.
 */
package cn.com.talvonia.smgoptimusprime.widget.dialog;

/**
 * 默认两个按钮都关闭对话框，按需重写
 */
public abstract class SimpleDialogListener implements DialogListener {

    @Override
    public boolean onPositive() {
        return true;
    }

    @Override
    public boolean onNegative() {
        return true;
    }
}
