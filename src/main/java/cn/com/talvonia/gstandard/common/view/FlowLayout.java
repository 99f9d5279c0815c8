package cn.com.talvonia.gstandard.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Label container of the older search page: children in wrapping rows. The same view as the nex3z
 * FlowLayout used by the newer page, so it only lends that one a name in this package.
 */
public class FlowLayout extends com.nex3z.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
