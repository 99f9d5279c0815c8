/*
 * Builds the row in code from two children, a wrap-content TextView and an EditText, and reads
 * text, hint and inputType from the layout attributes into them; every public accessor reads or
 * writes the same EditText.
 */
package cn.com.talvonia.gstandard.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One menu row: a title on the left (android:text) and a content field on the right
 * (android:hint). The content can be typed into only when android:inputType is given; otherwise
 * it is a label and a tap goes to the row itself.
 */
public class MenuItemView extends LinearLayout {

    /**
     * The TypedArray reads below use positions 0, 1 and 2 of this array.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    private TextView titleView;
    private EditText contentView;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new EditText(context);
        contentView.setBackground(null);
        contentView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        contentView.setSingleLine(true);
        // Width 0 with weight 1 gives the field all the width the title leaves.
        addView(contentView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        titleView.setText(a.getText(0));
        contentView.setHint(a.getText(1));
        int inputType = a.getInt(2, 0);
        // Recycled right after the three reads, because TypedArray instances are pooled.
        a.recycle();
        if (inputType != 0) {
            contentView.setInputType(inputType);
        } else {
            // With no key listener nothing can be typed, and with focus and click handling turned
            // off the field shows no cursor and passes taps to its parent.
            contentView.setKeyListener(null);
            contentView.setFocusable(false);
            contentView.setClickable(false);
            contentView.setLongClickable(false);
        }
    }

    /**
     * Adds rather than replaces, so each call registers another watcher; the text setters below
     * also fire these watchers.
     */
    public void setTextWatcherListener(TextWatcher textWatcher) {
        contentView.addTextChangedListener(textWatcher);
    }

    public String getEditText() {
        return contentView.getText().toString();
    }

    public void setEditText(String text) {
        contentView.setText(text);
    }

    public void setRightContentText(String text) {
        contentView.setText(text);
    }

    public String getRightContentText() {
        return contentView.getText().toString();
    }
}
