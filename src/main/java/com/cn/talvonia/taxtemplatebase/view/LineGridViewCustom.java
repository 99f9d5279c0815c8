/*
 * Grid view that draws cell borders over its children and grows to the full height of its content.
 * dispatchDraw first lets the children draw, then takes the first child's size as the size of
 * every cell and draws dividers in the grid_line color. onMeasure replaces the height limit with a
 * very large AT_MOST bound.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.cn.talvonia.taxtemplatebase.R;

/**
 * 带线的gridview
 */
public class LineGridViewCustom extends GridView {

    private Context context;

    public LineGridViewCustom(Context context) {
        super(context);
        this.context = context;
    }

    public LineGridViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LineGridViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View localView = getChildAt(0);
        if (localView == null)
            return;
        // Integer division: a 1080px grid of 360px cells gives 3 columns.
        int column = getWidth() / localView.getWidth(); // 列数
        int childCount = getChildCount();
        if(column == 0 || childCount == 0){
            return;
        }
        int horizontalNums;
        // Rows round up, so 7 children in 3 columns give 3 rows.
        if (childCount % column != 0) { // 不能整除时行数加一
            horizontalNums = childCount / column + 1;
        } else {
            horizontalNums = childCount / column;
        }
        int left = 0;
        int right = getWidth();
        int top = 0;
        float cellWidth = localView.getWidth();
        float cellHeight = localView.getHeight();
        // Vertical lines span only the filled rows: 3 rows of 200px stop them at 600.
        float gridHeight = horizontalNums * cellHeight;
        Paint localPaint;
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setColor(getContext().getResources().getColor(R.color.grid_line));


        // Only inner dividers are drawn: 3 columns of 360px give lines at 360 and 720, none at the
        // edges.
        for (int i = 0; i < column - 1; i++) { // 画列线
            canvas.drawLine(left + (i + 1) * cellWidth, top, left + (i + 1) * cellWidth, top + gridHeight, localPaint);
        }

        // One line under each row, shifted up 1px so the last one stays inside the view: with
        // 200px rows they fall at 199, 399 and 599.
        for (int i = 0; i < horizontalNums; i++) { // 画行线
            canvas.drawLine(left, top + (i + 1) * cellHeight - 1, right, top + (i + 1) * cellHeight - 1, localPaint);
        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits store the mode. With AT_MOST the grid measures every row instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
