/*
 * A GridView that draws divider lines over its cells after its children have painted. drawLines
 * infers the column count and the row count from the size of the first child. It then draws
 * vertical lines between columns and a horizontal line under each row, in the grid_line colour.
 * drawLines is static and package-visible so that another GridView can share it.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * <pre>
 *     desc   : 横竖分割线
 * </pre>
 */

public class FullLineGridView extends GridView {

    public FullLineGridView(Context context) {
        super(context);
    }

    public FullLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullLineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the lines paint on top of the cells.
        super.dispatchDraw(canvas);
        drawLines(this, canvas);
    }

    /**
     * 画横竖分割线，LineGridView 共用
     */
    static void drawLines(GridView gridView, Canvas canvas) {
        View localView = gridView.getChildAt(0);
        if (localView != null) {
            // Integer division that assumes every cell matches the first child's width. Example: a
            // 1080 px grid with 360 px children gives 3 columns.
            int numColumns = gridView.getWidth() / localView.getWidth(); // 列数
            int childCount = gridView.getChildCount(); // 总数

            // Guards the modulo and division below against a zero column count.
            if (numColumns == 0 || childCount == 0) {
                return;
            }

            int lineNum;//行数
            // Rounds the row count up. Example: 7 children in 3 columns gives 7/3 + 1 = 3 rows; 6
            // children gives exactly 2.
            if (childCount % numColumns != 0) {
                lineNum = childCount / numColumns + 1;
            } else {
                lineNum = childCount / numColumns;
            }

            int left = 0;
            int right = gridView.getWidth();
            int top = 0;
            float columnWidth = localView.getWidth();
            float rowHeight = localView.getHeight();
            // Total height of all rows, assuming each row has the first child's height. The
            // vertical lines run this far.
            float bottom = rowHeight * lineNum;

            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE); // 设置空心
            p.setColor(gridView.getContext().getResources().getColor(R.color.grid_line)); // 设置颜色

            // 画纵线
            for (int i = 0; i < numColumns - 1; i++) {
                // numColumns - 1 lines sit at the inner column boundaries. Example: 3 columns of
                // width w give lines at x = w and x = 2w.
                float x0 = left + (i + 1) * columnWidth;
                float y0 = top;
                float y1 = top + bottom;
                canvas.drawLine(x0, y0, x0, y1, p);
            }

            // 画横线
            for (int i = 0; i < lineNum; i++) {
                float x0 = left;
                // Subtracting 1 keeps each line inside its row's bottom edge. One line is drawn
                // per row, including under the last row.
                float y0 = top + (i + 1) * rowHeight - 1;
                float x1 = right;
                float y1 = top + (i + 1) * rowHeight - 1;
                canvas.drawLine(x0, y0, x1, y1, p);
            }
        }
    }
}
