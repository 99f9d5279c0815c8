/*
 * Adds an icon to a title bar container. The constructor keeps an image resource id, and doAddView
 * builds a centered ImageView, sizes it from a title dimension, tags it and appends it to the
 * given parent.
 */
package com.cn.talvonia.taxtemplatebase.common.title.imps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.baseframework.util.DensityUtil;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.title.define.IAddTitleMenu;

/**
 * desc  : 图片添加标题管理
 */
public class ImageTitleMenu implements IAddTitleMenu {

    private int mRes;

    public ImageTitleMenu(int resId) {
        this.mRes = resId;
    }

    @Override
    public View doAddView(ViewGroup parent, String tag) {
        // A resource id of zero or below adds nothing and returns null, so callers must handle a
        // null view.
        if (mRes > 0) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setImageResource(mRes);
            // Both sides use the same dimension, so the icon is always square.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(parent.getResources().getDimensionPixelSize(R.dimen.title_icon_size), parent.getResources().getDimensionPixelSize(R.dimen.title_icon_size));
            lp.setMargins(DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5));
            imageView.setTag(tag);
            lp.gravity = Gravity.CENTER;
            parent.addView(imageView, lp);
            return imageView;
        }
        return null;
    }
}
