/*
 * A horizontal bar of three TextViews added through addText: back on the left, a centred title
 * taking the spare width, and a right button hidden until setRightText. Clicks on back and on the
 * right button go to one listener and are ignored while none is set. HomeTitleBar reuses readTitle
 * for its own title.
 */
package cn.com.talvonia.smgoptimusprime.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回、中间标题（布局中可用 android:text 设置）、右侧文字按钮（设置文字后显示）
 */
public class TitleBar extends LinearLayout {

    private final TextView mTitle;

    private final TextView mRight;

    private OnTitleBarClickListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView left = addText("返回", 0);
        mTitle = addText(readTitle(context, attrs), 1);
        mTitle.setGravity(Gravity.CENTER);
        mRight = addText("", 0);
        // GONE rather than INVISIBLE, so the hidden button takes no space and the title can widen
        // into it.
        mRight.setVisibility(GONE);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick();
                }
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick();
                }
            }
        });
    }

    static CharSequence readTitle(Context context, AttributeSet attrs) {
        // Reads only android:text from the XML attributes; when it is absent the result is null,
        // and the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        // The TypedArray is a pooled object, so it is recycled right after reading.
        a.recycle();
        return title;
    }

    TextView addText(CharSequence text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // A positive weight gets width 0, so the view shares spare space by weight. Weight 0, as
        // used for back and the right button, keeps wrap_content.
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setRightText(String text) {
        mRight.setText(text);
        mRight.setVisibility(VISIBLE);
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        mListener = listener;
    }

    public interface OnTitleBarClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
