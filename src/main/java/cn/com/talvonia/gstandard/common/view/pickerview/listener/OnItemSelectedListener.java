/*
 * Callback contract that receives the index of a selected item.
 */
package cn.com.talvonia.gstandard.common.view.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
