/*
 * Shows a spinner popup in the middle of the activity. The constructor installs the spinner as
 * content. onShow applies the shared attributes, wraps the size, blocks outside touches and wires
 * back to dismiss. It then shows the popup over the activity's decor view, since it passes no
 * parent.
 */
package com.app.baseframework.view.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 加载弹窗：在页面中央显示转圈进度，点击外部不关闭
 */
public class LoadingWindow extends BasePopupWindow {

    public LoadingWindow(Activity activity) {
        super(activity);
        mRoot = new ProgressBar(activity);
        mWindow.setContentView(mRoot);
    }

    @Override
    public void onShow() {
        setAttr();
        setWindowLength(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setOutsideTouchable(false);
        // The interceptor consumes outside touches, either ACTION_OUTSIDE or a down whose point
        // lies beyond the content bounds (for example y = -5, or x equal to the width). The
        // popup's own outside-touch handling never sees them, so they do not close it.
        mWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                return event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
            }
        });
        setbackKeyListener();
        showAtLocation(null, Gravity.CENTER, 0, 0);
    }
}
