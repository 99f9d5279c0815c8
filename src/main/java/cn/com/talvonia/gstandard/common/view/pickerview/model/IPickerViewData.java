/*
 * Contract for data items that supply their own picker display text.
 */
package cn.com.talvonia.gstandard.common.view.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
