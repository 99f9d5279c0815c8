package com.app.baseframework.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows. The subclass builds and shows its window in onShow:
 * setAttr, setWindowLength, setContentView, then showDropDown or showAtLocation.
 */
public abstract class BasePopupWindow {

    /**
     * Dim of the activity while backgroundDark is on.
     */
    private static final float DARK_ALPHA = 0.5f;

    protected Activity mActivity;
    /**
     * 下拉显示时的锚点控件
     */
    protected View mAnchor;
    protected PopupWindow mWindow;
    /**
     * 弹窗布局根控件，setContentView 后可用
     */
    protected View mRoot;

    public BasePopupWindow(Activity activity) {
        this(null, activity);
    }

    public BasePopupWindow(View anchor, Activity activity) {
        this.mAnchor = anchor;
        this.mActivity = activity;
        this.mWindow = new PopupWindow(activity);
    }

    /**
     * 显示弹窗
     */
    public abstract void onShow();

    /**
     * Common attributes: focusable, so the window takes the keys, on a transparent background.
     */
    protected void setAttr() {
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置弹窗宽高：px 或 ViewGroup.LayoutParams 常量，0 表示包裹内容
     */
    protected void setWindowLength(int width, int height) {
        mWindow.setWidth(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width);
        mWindow.setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
    }

    /**
     * 设置弹窗布局
     */
    protected void setContentView(int layoutId) {
        mRoot = LayoutInflater.from(mActivity).inflate(layoutId, null);
        mWindow.setContentView(mRoot);
    }

    /**
     * 在锚点控件下方显示
     */
    protected void showDropDown(int xOffset, int yOffset) {
        mWindow.showAsDropDown(mAnchor, xOffset, yOffset);
    }

    /**
     * Shows the window in the activity's window at the given gravity. The parent only lends its
     * window; a view not attached to one (such as the popup's own root) falls back to the
     * activity's decor view.
     */
    protected void showAtLocation(View parent, int gravity, int x, int y) {
        View tokenView = parent != null && parent.getWindowToken() != null
                ? parent : mActivity.getWindow().getDecorView();
        mWindow.showAtLocation(tokenView, gravity, x, y);
    }

    /**
     * 返回键关闭弹窗
     */
    protected void setbackKeyListener() {
        mRoot.setFocusableInTouchMode(true);
        mRoot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Dims the activity while the window shows; the dim is lifted when the window is dismissed.
     */
    protected void backgroundDark() {
        setActivityAlpha(DARK_ALPHA);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityAlpha(1f);
            }
        });
    }

    private void setActivityAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
