/*
 * Text field that shows a clear icon at its right edge only while it has focus and holds text, and
 * empties itself when that icon is tapped. The focus listener and a TextWatcher both switch the
 * icon through setCompoundDrawables. isDrawableShown records the result so onTouchEvent only acts
 * on a visible icon. dRight holds the icon: it is loaded on init, dropped on detach and loaded
 * again on attach. The setCompoundDrawables override makes any non-null right drawable the new
 * icon.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cn.talvonia.taxtemplatebase.R;

public class EditTextWithDelete extends EditText {
    /**
     * Icon drawn on the right; its bounds also fix the size of the tap area in onTouchEvent.
     */
    private Drawable dRight;
    private Rect rBounds;
    private Context context;
    /**
     * True only while the icon is set as the right drawable; a tap in the icon area does nothing
     * when false.
     */
    private boolean isDrawableShown;

    public EditTextWithDelete(Context context) {
        super(context);
        this.context=context;
        initEditText();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initEditText();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initEditText();
    }

    private void initEditText() {

        setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus always hides the icon, whatever the text.
                if (!hasFocus) {
                    isDrawableShown = false;
                    setCompoundDrawables(null, null, null, null);
                } else {
                    // Gaining focus on an empty field leaves the icon hidden.
                    if (EditTextWithDelete.this.getText().toString().length() == 0) {
                        return;
                    }
                    isDrawableShown = true;
                    setCompoundDrawables(null, null, dRight, null);
                }

            }
        });
        if (dRight == null) {
            loadDeleteDrawable();
        }

        setEditTextDrawable();
        // From here on every edit reruns setEditTextDrawable, so typing the first character into a
        // focused field shows the icon and deleting the last one hides it.
        addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                setEditTextDrawable();

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * Empty text hides the icon. Non-empty text shows it only while focused, and an unfocused
     * field with text keeps whatever state it had.
     */
    public void setEditTextDrawable() {
        if (getText().toString().length() == 0) {
            isDrawableShown = false;
            setCompoundDrawables(null, null, null, null);
        } else if (isFocused()) {
            isDrawableShown = true;
            setCompoundDrawables(null, null, dRight, null);
        }

    }

    /**
     * Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
     * variant, draws a drawable at its current bounds. Without them the icon would have zero size
     * and the tap band in onTouchEvent would be empty.
     */
    private void loadDeleteDrawable() {
        Drawable dRightTmp = context.getResources().getDrawable(
                R.drawable.ic_edit_delete);
        dRightTmp.setBounds(0, 0, dRightTmp.getMinimumWidth(),
                dRightTmp.getMinimumHeight());
        dRight = dRightTmp;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only when detach cleared the icon, then reapplies the show/hide rule with the
        // fresh drawable.
        if (dRight == null) {
            loadDeleteDrawable();
            setEditTextDrawable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // dRight is released on detach and reloaded when the view is attached again.
        this.dRight = null;
        this.rBounds = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting counts, so a drag that ends inside the icon area also clears the
        // field.
        if (dRight != null && event.getAction() == MotionEvent.ACTION_UP) {
            rBounds = dRight.getBounds();
            final int x = (int) event.getX();
            // Tap band: a 40px-wide icon adds 20px, so x must lie between getWidth() -
            // paddingRight - 60 and getWidth() - paddingRight + 20.
            int padding = rBounds.width();
            // Half the icon width, truncated: a 41px icon gives 20.
            int extraTapArea = (int) (padding / 2.0); // 点击区域

            /**
             * 拥有焦点且输入框不为空才显示X图标
             *
             * **/
			 if (x > (this.getWidth() - padding - extraTapArea - getPaddingRight())
                    && x < (this.getWidth() + extraTapArea - getPaddingRight())
                    && isDrawableShown) {
                // Clearing the text fires the TextWatcher, which hides the icon. The event is then
                // turned into a cancel so the base class treats the gesture as aborted rather than
                // as a finished tap.
                setText("");
                event.setAction(MotionEvent.ACTION_CANCEL);

            }

        }

        return super.onTouchEvent(event);

    }

    /**
     * A null right drawable, as used to hide the icon, leaves dRight untouched so the icon can be
     * shown again; any non-null one replaces it.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        if (right != null) {
            dRight = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Makes a tap on the parent view focus this field and open the soft keyboard. It must be
     * called once the field has a parent, or nothing is set, and it replaces any click listener
     * the parent had.
     */
    public void setClickEvent() {
        View view = (View) this.getParent();
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    EditTextWithDelete.this.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(EditTextWithDelete.this, 0);
                }
            });
        }
    }

}
