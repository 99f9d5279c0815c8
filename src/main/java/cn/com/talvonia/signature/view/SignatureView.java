/*
 * A custom view that records finger strokes as one Path and can export them as a bitmap. Touch
 * events build the path, with moveTo on down and smoothed quadratic segments on move, and they
 * notify an optional SignatureEvent listener. onDraw repaints the background and the whole path on
 * each invalidate. A backing bitmap and canvas are created in onSizeChanged, and the path is
 * written into that bitmap only when a getBitmap variant is called. mCanvas is null until the view
 * has been sized, so clear and getBitmap need a laid-out view.
 */
package cn.com.talvonia.signature.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.talvonia.signature.R;

public class SignatureView extends View {
    private static final int DEFAULT_PEN_WIDTH_DP = 5;
    private static final int DEFAULT_PEN_COLOR = Color.BLACK;
    private static final int DEFAULT_BG_COLOR = Color.TRANSPARENT;
    private static final int DEFAULT_BLANK_WIDTH = 10;
    /**
     * Holds every stroke since the last clear; it is drawn live in onDraw and copied into
     * mSignatureBitmap only by getBitmap.
     */
    private Path mPath = new Path();
    private Paint mPaint;

    private int mPenWidth;
    private int mPenColor;
    private int mBgColor;

    private Bitmap mSignatureBitmap;
    private Canvas mCanvas;

    //是否开始签名
    private boolean hasSignature;

    // previous touch point, used for computing mPath
    private float mX, mY;
    SignatureEvent onSignatureEvent;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes missing from XML fall back to the defaults (5dp pen, black, transparent); the
        // TypedArray is recycled in finally even if a read throws.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SignatureView, 0, 0);
        try {
            mPenWidth = styledAttributes.getDimensionPixelSize(
                    R.styleable.SignatureView_pen_width, convertDpToPx(DEFAULT_PEN_WIDTH_DP));
            mPenColor = styledAttributes.getColor(
                    R.styleable.SignatureView_pen_color, DEFAULT_PEN_COLOR);
            mBgColor = styledAttributes.getColor(
                    R.styleable.SignatureView_bg_color, DEFAULT_BG_COLOR);
        } finally {
            styledAttributes.recycle();
        }
        init();
    }

    private void init() {
        // Get paint and set its style to stroke
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mPenWidth);
        mPaint.setColor(mPenColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public SignatureEvent getOnSignatureEvent() {
        return onSignatureEvent;
    }

    public void setOnSignatureEvent(SignatureEvent onSignatureEvent) {
        this.onSignatureEvent = onSignatureEvent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is rebuilt at the new size on every size change, which drops anything
        // previously drawn into it, while mPath is kept.
        mSignatureBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mSignatureBitmap);
        mCanvas.drawColor(mBgColor);
        hasSignature = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is repainted on every frame before the full path, so the view never shows
        // stale stroke pixels from the bitmap.
        canvas.drawColor(mBgColor);
        canvas.drawPath(mPath, mPaint);
    }

    // the view is redrawn while the pen moves
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions other than down, up and move fall through the switch and only update the stored
        // previous point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                if (onSignatureEvent != null) onSignatureEvent.onPenUp();
                break;
            case MotionEvent.ACTION_MOVE:
                hasSignature = true;
                onTouchMove(event);
                postInvalidate();
                break;
        }
        // The point is stored after the switch, so onTouchMove still sees the previous event's
        // coordinates when it runs.
        mX = event.getX();
        mY = event.getY();

        return true;
    }

    //down
    private void onTouchDown(MotionEvent event) {
        // moveTo starts a new subpath, so a new stroke is not joined by a line to the end of the
        // last one.
        mPath.moveTo(event.getX(), event.getY());
        if (onSignatureEvent != null) onSignatureEvent.onPenDown();
    }

    //move path
    private void onTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        // Moves under 3 px in both axes add nothing, but onTouchEvent still updates mX/mY, so the
        // next check measures from the latest event rather than the last drawn point.
        if (dx >= 3 || dy >= 3) {
            // The previous point is the control point and the midpoint is the end; for example,
            // previous (10,10) and current (20,14) give quadTo(10,10,15,12).
            float cX = (x + mX) / 2;
            float cY = (y + mY) / 2;

            mPath.quadTo(mX, mY, cX, cY);
        }
        if (onSignatureEvent != null) onSignatureEvent.onPenMove();
    }

    public void clear() {
        hasSignature = false;
        mPath.reset();
        // CLEAR mode wipes all pixels to transparent first, because drawing a transparent or
        // translucent background alone would leave old strokes visible.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawColor(mBgColor);
        postInvalidate();
    }

    /**
     * Each call draws the path again onto the internal bitmap and returns that same bitmap object.
     */
    public Bitmap getBitmap() {
        mCanvas.drawPath(mPath, mPaint);
        return mSignatureBitmap;
    }

    public Bitmap getBitmap(int blankWidth) {
        RectF rect = new RectF();
        mPath.computeBounds(rect, false);
        mCanvas.drawPath(mPath, mPaint);
        int width = mSignatureBitmap.getWidth();
        int height = mSignatureBitmap.getHeight();
        // Each edge is the path bound pushed out by the margin and clamped to the bitmap; for
        // example, left 4.3 with margin 10 rounds to -6 and becomes 0, and right 195 in a 200-wide
        // bitmap becomes 199.
        int left = Math.round(rect.left - blankWidth) > 0 ? Math.round(rect.left - blankWidth) : 0;
        int right = Math.round(rect.right + blankWidth) > width - 1 ? width - 1 : Math.round(rect.right + blankWidth);
        int top = Math.round(rect.top - blankWidth) > 0 ? Math.round(rect.top - blankWidth) : 0;
        int bottom = Math.round(rect.bottom + blankWidth) > height - 1 ? height - 1 : Math.round(rect.bottom + blankWidth);

        // The crop width and height are right minus left and bottom minus top. An empty path has
        // bounds (0,0,0,0), so the margin 10 yields a 10x10 crop from the top-left corner.
        return Bitmap.createBitmap(mSignatureBitmap, left, top, right - left, bottom - top);

    }

    /**
     * The same cropping as the single-margin variant, with a separate margin on each side.
     */
    public Bitmap getBitmap(int left_blank, int top_blank, int right_blank, int bottom_blank) {
        RectF rect = new RectF();
        mPath.computeBounds(rect, false);
        mCanvas.drawPath(mPath, mPaint);
        int width = mSignatureBitmap.getWidth();
        int height = mSignatureBitmap.getHeight();
        int left = Math.round(rect.left - left_blank) > 0 ? Math.round(rect.left - left_blank) : 0;
        int right = Math.round(rect.right + right_blank) > width - 1 ? width - 1 : Math.round(rect.right + right_blank);
        int top = Math.round(rect.top - top_blank) > 0 ? Math.round(rect.top - top_blank) : 0;
        int bottom = Math.round(rect.bottom + bottom_blank) > height - 1 ? height - 1 : Math.round(rect.bottom + bottom_blank);

        return Bitmap.createBitmap(mSignatureBitmap, left, top, right - left, bottom - top);

    }

    private int convertDpToPx(float dp) {
        // For example, 5 dp at density 3.0 gives 15 px.
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().density));
    }

    /**
     * The listener gets onPenDown once per down event, onPenMove on every move event, even when
     * the move is below the drawing threshold, and onPenUp on release.
     */
    public interface SignatureEvent {

        void onPenDown();

        void onPenMove();

        void onPenUp();
    }

}
