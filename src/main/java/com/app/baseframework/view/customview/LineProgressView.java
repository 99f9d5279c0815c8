/*
 * Draws a thin filled bar from the left edge whose width is the current progress out of 100 of the
 * view's width. setProgress stores the clamped value, sets visibility and asks for a redraw, and
 * onDraw then paints from the stored value.
 */
package com.app.baseframework.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.app.baseframework.util.DensityUtil;

/**
 * 网页加载进度线：按进度（0-100）从左向右绘制，加载完成后隐藏
 */
public class LineProgressView extends View {

    private static final int MAX_PROGRESS = 100;
    private static final int LINE_HEIGHT_DP = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress = 0;

    public LineProgressView(Context context) {
        this(context, null);
    }

    public LineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#2D8CF0"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height asks for 2dp in pixels, which resolveSize keeps
        // unless the parent gives an exact size or a smaller upper bound.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtil.dp2px(LINE_HEIGHT_DP), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The float divisor keeps fractional widths: at a width of 1080 px and progress 37, the
        // bar ends at 1080*37/100 = 399.6 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / (float) MAX_PROGRESS, getHeight(), mPaint);
    }

    /**
     * Values outside 0-100 are clamped. The line shows while loading and is hidden at 100.
     *
     * @param progress 加载进度
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        // Because only 100 hides the line, a later call below 100, such as a new load starting,
        // makes it visible again.
        setVisibility(mProgress < MAX_PROGRESS ? VISIBLE : GONE);
        invalidate();
    }
}
