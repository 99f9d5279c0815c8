/*
 * CustomGridView that draws divider lines over its cells through the shared FullLineGridView
 * routine.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * <pre>
 *     desc   : 带横竖分割线的CustomGridView（分割线同FullLineGridView）
 * </pre>
 */
public class LineGridView extends CustomGridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so whatever drawLines paints lies on top of the cells.
        super.dispatchDraw(canvas);
        FullLineGridView.drawLines(this, canvas);
    }
}
