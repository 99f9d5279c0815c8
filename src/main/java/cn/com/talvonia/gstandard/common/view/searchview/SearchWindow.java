/*
 * Shows a drop-down popup holding the standard search dialog layout. The popup is sized to the
 * full screen width and to the real screen height minus a top offset given by the caller.
 */
package cn.com.talvonia.gstandard.common.view.searchview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.talvonia.gstandard.R;

import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.view.popupwindow.BasePopupWindow;

public class SearchWindow extends BasePopupWindow {

    private Context context;
    private int yTopXp;

    public SearchWindow(View anchor, Activity activity, int yTopXp) {
        super(anchor, activity);
        this.context = activity;
        this.yTopXp = yTopXp;
        mWindow.setOutsideTouchable(true);
    }


    @Override
    public void onShow() {
        setAttr();
        // Height leaves out the space above yTopXp: with a real height of 1920 pixels and yTopXp
        // 200, the window is 1720 pixels tall.
        setWindowLength(DevicesResolutionUtil.getWidthPixels(context), DevicesResolutionUtil.getRealHeight(context) - yTopXp);
        setContentView(R.layout.dialog_search_standard);
        initView(mRoot);
        showDropDown(0, -30);
    }

    private void initView(View rootView) {
        FrameLayout fl_search_container = (FrameLayout) rootView.findViewById(R.id.fl_search_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_search_container.getLayoutParams();
        fl_search_container.setLayoutParams(params);
    }

}
