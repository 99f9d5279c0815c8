/*
 * GridView that, when asked, measures itself tall enough to hold every row instead of scrolling.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * <pre>
 *     desc   : 可展开全部行的GridView（放在ScrollView中时使用）
 * </pre>
 */
public class CustomGridView extends GridView {

    private boolean isResetHeight = false;//是否按全部内容重新设置高度

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setResetHeight(boolean resetHeight) {
        isResetHeight = resetHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isResetHeight) {
            // AT_MOST with a huge bound lets the grid report its full content height. The value is
            // shifted right by 2 because a MeasureSpec keeps its mode in the top two bits, so the
            // size must fit in the remaining 30.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
