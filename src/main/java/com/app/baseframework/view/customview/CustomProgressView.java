/*
 * Draws a gray 270-degree arc with round caps and spins it endlessly while the view is attached to
 * a window. Each animator frame stores the new start angle and invalidates, and onDraw paints the
 * arc from that angle inside the view bounds. Detaching or calling stop cancels the animator, and
 * reattaching starts it again from 0.
 */
package com.app.baseframework.view.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.app.baseframework.util.DensityUtil;

/**
 * 默认加载视图：旋转的圆弧，添加到窗口后开始转动，stop 后停止
 */
public class CustomProgressView extends View {

    private static final int SIZE_DP = 36;
    private static final int SWEEP_ANGLE = 270;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * Runs from 0 to 360 degrees; with linear interpolation and 1000 ms per cycle, the arc makes
     * one full turn per second.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mStartAngle = 0f;

    public CustomProgressView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DensityUtil.dp2px(3f));
        mPaint.setColor(Color.GRAY);

        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DensityUtil.dp2px(SIZE_DP);
        // resolveSize keeps 36dp unless the parent's spec is exact or allows less, in which case
        // that size wins.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further frame updates, so no invalidate reaches a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the round stroke inside the bounds; a 3dp stroke of
        // 8px at density 2.75 gives a 4px inset.
        float inset = mPaint.getStrokeWidth() / 2;
        mArcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mArcRect, mStartAngle, SWEEP_ANGLE, false, mPaint);
    }

    /**
     * 停止转动
     */
    public void stop() {
        // cancel leaves mStartAngle at its last value, so a stopped arc stays where it was.
        mAnimator.cancel();
    }
}
