/*
 * A horizontal title bar built in code. The title TextView shows android:text from the layout and
 * takes all spare width. The close TextView on the right forwards clicks to the listener and does
 * nothing while none is set.
 */
package cn.com.talvonia.smgoptimusprime.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 工具首页标题栏：标题（布局中的 android:text）与右侧关闭按钮
 */
public class HomeTitleBar extends LinearLayout {

    private OnTitleBarClickListener mListener;

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels by the screen density and truncated, e.g. density 2.0 gives 24
        // px and 1.75 gives 21 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(context);
        title.setText(TitleBar.readTitle(context, attrs));
        title.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 lets the title fill whatever space the close button leaves.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(padding, padding, padding, padding);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick();
                }
            }
        });
    }

    public void setListener(OnTitleBarClickListener listener) {
        mListener = listener;
    }

    public interface OnTitleBarClickListener {
        void onRightClick();
    }
}
