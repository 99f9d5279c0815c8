/*
 * Adds appending helpers to a TextView. A picture becomes an image span over one space. A list of
 * key-value maps becomes styled text runs, each appended after the current text. A separate call
 * turns the view into a single-line marquee that repeats without end.
 */
package com.app.baseframework.view.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 图文混排、可跑马灯的 TextView（用法见 demo/TextviewDemo）
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 追加资源图片
     */
    public void appendPicture(int resId) {
        appendImageSpan(new ImageSpan(getContext(), resId));
    }

    /**
     * 追加本地图片（文件路径）；无法解码时不追加
     */
    public void appendPicture(String path) {
        // decodeFile returns null for a missing or undecodable file, which turns the call into a
        // no-op.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            appendImageSpan(new ImageSpan(getContext(), bitmap));
        }
    }

    private void appendImageSpan(ImageSpan span) {
        // A span needs a character to cover, so each picture adds exactly one space to the text,
        // and the image is drawn in its place.
        SpannableString ss = new SpannableString(" ");
        ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(ss);
    }

    /**
     * Appends each item's "string"; "color" (Integer) and "size" (Integer, px) style it, and the
     * presence of "underline" or "delete" underlines or strikes it through.
     */
    public void appendSpannableStringFromList(List<HashMap<String, Object>> data) {
        for (HashMap<String, Object> item : data) {
            Object text = item.get("string");
            // Items with no "string", or an empty one, are skipped whole, so their styling keys
            // are ignored.
            if (text == null || TextUtils.isEmpty(text.toString())) {
                continue;
            }
            SpannableString ss = new SpannableString(text.toString());
            int end = ss.length();
            // instanceof checks for both null and type, so a color given as a String or a Long is
            // ignored instead of throwing.
            if (item.get("color") instanceof Integer) {
                ss.setSpan(new ForegroundColorSpan((Integer) item.get("color")), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (item.get("size") instanceof Integer) {
                // The single-argument AbsoluteSizeSpan is in pixels, so a size of 30 gives 30 px
                // text on any screen density.
                ss.setSpan(new AbsoluteSizeSpan((Integer) item.get("size")), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Only the presence of the key counts, so a value of false or null still underlines.
            if (item.containsKey("underline")) {
                ss.setSpan(new UnderlineSpan(), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (item.containsKey("delete")) {
                ss.setSpan(new StrikethroughSpan(), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            append(ss);
        }
    }

    /**
     * 一直滚动的跑马灯
     */
    public void setMarqueeForever() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 means the marquee repeats indefinitely.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // A marquee only runs in a selected view.
        setSelected(true);
    }
}
