/*
 * Read by BaseFragment.showDialog, where a null listener lets both buttons simply close the
 * dialog.
 */
package cn.com.talvonia.smgoptimusprime.widget.dialog;

/**
 * 确认对话框的内容：标题、描述及按钮回调
 */
public class DialogInfo {

    public String title;

    public String desc;

    public DialogListener listener;
}
