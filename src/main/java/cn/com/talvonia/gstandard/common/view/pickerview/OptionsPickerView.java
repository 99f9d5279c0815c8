/*
 * Builds a dialog in code around a NumberPicker whose value is the index into items. setPicker
 * loads the items and their texts, setSelectOptions moves the wheel, and show opens the dialog.
 * Submit reads the wheel value at the moment it is tapped. The listener's second and third
 * arguments are always 0.
 */
package cn.com.talvonia.gstandard.common.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.view.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * Single-column option wheel shown at the bottom of the screen, with 取消 and 确定. Items that
 * implement IPickerViewData show their picker text, others their toString(). On 确定 the listener
 * gets the index of the item under the wheel; the picker closes unless the listener returns false.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final Dialog dialog;
    private final NumberPicker wheel;
    /**
     * Starts empty, so a submit before setPicker closes without calling the listener; setPicker
     * stores the caller's list object itself.
     */
    private ArrayList<T> items = new ArrayList<>();
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView btnCancel = barButton("取消", Gravity.START | Gravity.CENTER_VERTICAL);
        TextView btnSubmit = barButton("确定", Gravity.END | Gravity.CENTER_VERTICAL);
        // The two buttons split the 44dp bar in half through weight 1.
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, dp(44), 1f));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values can't be typed and no keyboard opens.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // Has to come before setContentView, because window features can't be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background, bottom gravity and full width make the white root appear
            // as a sheet along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnSubmit.setOnClickListener(v -> {
            // An empty picker has nothing to select.
            if (items.isEmpty()) {
                dialog.dismiss();
                return;
            }
            // The wheel value equals the item position because minValue is 0.
            if (optionsSelectListener == null || optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0)) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @param textSize item text size in sp
     */
    public void setPicker(ArrayList<T> optionsItems, int textSize) {
        // A null list becomes an empty one, so later isEmpty calls never see null.
        items = optionsItems == null ? new ArrayList<>() : optionsItems;
        // Displayed values must be cleared before the range shrinks, and set after it grows.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (items.isEmpty()) {
            // The range stays 0..0 with no texts, so the wheel shows the number 0; submit tells
            // this case apart through items.isEmpty.
            wheel.setMaxValue(0);
        } else {
            String[] texts = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                T item = items.get(i);
                // E.g. a plain Integer 5 shows "5", and a null item shows "null".
                texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            // Three items give the range 0..2, one text for each value.
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
        }
        // NumberPicker has setTextSize only from API 29, so older devices keep the default size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        }
    }

    public void setCyclic(boolean cyclic) {
        wheel.setWrapSelectorWheel(cyclic);
    }

    /**
     * Whether back and a tap outside close the picker.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setSelectOptions(int option1) {
        // Out-of-range indices are ignored, not clamped: on a three-item list setSelectOptions(5)
        // leaves the wheel where it was, and before setPicker only 0 is in range.
        if (option1 >= wheel.getMinValue() && option1 <= wheel.getMaxValue()) {
            wheel.setValue(option1);
        }
    }

    public void show() {
        dialog.show();
    }

    private TextView barButton(String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(gravity);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private int dp(int dp) {
        // Scales by density and then truncates, e.g. 44dp at density 2.75 gives 121px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public interface OnOptionsSelectListener {
        /**
         * @return false keeps the picker open
         */
        boolean onOptionsSelect(int options1, int option2, int options3);
    }
}
