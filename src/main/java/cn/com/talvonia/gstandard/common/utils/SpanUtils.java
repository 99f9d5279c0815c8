/*
 * Each set call spans from mStart, the offset recorded by the last append, to the builder's
 * current end, so it styles only the latest segment.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * SpanUtils
 * 描述：拼接富文本, append 开始新的一段, 其后的 set 方法作用于这一段, create 生成结果
 */
public class SpanUtils {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * E.g. append("ab") then append("cd") leaves mStart at 2, so a set call after that covers
     * offsets 2 to 4.
     */
    private int mStart;

    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // EXCLUSIVE_EXCLUSIVE keeps a span from spreading over text that is appended later.
        mBuilder.setSpan(new ForegroundColorSpan(color), mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 设置点击事件,显示文本需设置 LinkMovementMethod 才可点击
     * @param color 文字颜色
     * @param underline 是否显示下划线
     * @param listener 点击回调
     */
    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        mBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look with the given color and underline choice.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // Returns the builder itself, so appending afterwards changes text that was already
        // returned.
        return mBuilder;
    }
}
