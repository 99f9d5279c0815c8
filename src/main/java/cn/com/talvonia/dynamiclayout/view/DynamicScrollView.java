/*
 * ScrollView that forwards every scroll position change to one optional listener. It passes the
 * new and old left and top offsets through unchanged, after the platform has handled the scroll.
 */
package cn.com.talvonia.dynamiclayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * <pre>
 *     desc   : 可监听滚动位置的ScrollView
 * </pre>
 */
public class DynamicScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public DynamicScrollView(Context context) {
        super(context);
    }

    public DynamicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calling super first keeps the platform's own scroll handling intact before the listener
        // sees the change.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, a scroll change goes only to the platform handling.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
