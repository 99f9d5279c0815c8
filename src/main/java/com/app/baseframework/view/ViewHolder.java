/*
 * Caches child views of an inflated list item so that an adapter's getView can reuse them. The
 * holder stores itself in its root view's tag, and get returns that tag for a recycled view. So
 * any convertView passed in must have been created here.
 */
package com.app.baseframework.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用 ViewHolder：缓存一个列表项布局中的控件，保存在该布局根控件的 tag 中
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false applies the parent's layout params without adding the view; the
        // adapter returns getConvertView itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder kept in convertView's tag, or inflates layoutId when there is no view to
     * reuse.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // layoutId is not checked here, so a recycled view from another layout returns that
        // layout's holder.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 通过控件id获取控件，第一次查找后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not found caches null, so later calls search again.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
