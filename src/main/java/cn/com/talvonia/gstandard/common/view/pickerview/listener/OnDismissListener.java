/*
 * Callback contract that receives an object when something is dismissed.
 */
package cn.com.talvonia.gstandard.common.view.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
