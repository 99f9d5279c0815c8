/*
 * Adds a text label to a title bar container. The constructor keeps a string resource id, and
 * doAddView builds a white, centered TextView, tags it and appends it to the given parent.
 */
package com.cn.talvonia.taxtemplatebase.common.title.imps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframework.util.DensityUtil;
import com.cn.talvonia.taxtemplatebase.common.title.define.IAddTitleMenu;

/**
 * desc  : 文字添加标题管理
 */
public class TxtTitleMenu implements IAddTitleMenu {

    private int mRes;

    public TxtTitleMenu(int txtRes) {
        this.mRes = txtRes;
    }

    @Override
    public View doAddView(ViewGroup parent, String tag) {
        // Zero or negative ids add nothing and return null, so callers must handle a null view.
        if (mRes > 0) {
            TextView textView = new TextView(parent.getContext());
            textView.setText(mRes);
            // The one-argument setTextSize reads the value as scaled pixels, so 16 follows the
            // user's font scale.
            textView.setTextSize(16);
            textView.setTextColor(Color.rgb(255, 255, 255));
            textView.setGravity(Gravity.CENTER);
            // The width wraps the text and the height fills the parent, so the label keeps the
            // bar's height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5));
            lp.gravity = Gravity.CENTER;
            textView.setTag(tag);
            parent.addView(textView, lp);
            return textView;
        }
        return null;
    }
}
