/*
 * Screen that fills three containers with grids of dynamically configured entries. On creation it
 * sets the app name as the title with a back button, logs an analytics event, then builds each
 * grid. For each of the tags "more", "00102" and "00103" it first registers the grid layout and
 * grid-item layout with DynamicEvent. It then has DynamicUtil render that same tag into the top,
 * middle or bottom container, in that order. A click on the title button with id "close" finishes
 * the activity.
 */
package com.cn.talvonia.hebei.activity.more.imps;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.DynamicUtil;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.more.define.IViewMoreMenus;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc:更多
 */

@ActivityFinder(R.layout.activity_more_menus)
public class MoreMenusActivity extends AppBaseActivity implements IViewMoreMenus {

    @ViewFinder(R.id.gv_activity_more_top)  //九宫格页面存放
    private ViewGroup gv_activity_more_top;
    @ViewFinder(R.id.gv_activity_more_middle)  //九宫格页面存放
    private ViewGroup gv_activity_more_middle;
    @ViewFinder(R.id.gv_activity_more_bottom)  //九宫格页面存放
    private ViewGroup gv_activity_more_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle();
        MobclickAgent.onEvent(this, "zhyt_MoreMenus");
        initDynamicData();

    }

    private void initTitle() {
        onShowCenterTitle(R.string.app_name_cn);
        // The id "close" given here is what onMenuClick matches to finish the screen.
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "close");

    }

    @Override
    public void onMenuClick(String id) {
        super.onMenuClick(id);
        // Only the left title button's id is handled here; every other id goes solely to the base
        // handler above.
        if (id.equals("close")) {
            finishActivity(AcFinishBean.obtain());
        }

    }

    /**
     * 添加动态化数据
     */
    private void initDynamicData() {
        //部分功能布局不一样需要设置
        DynamicEvent.getInstance().setGridViewResIdByTag("more", R.layout.nine_grid_noline);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("more", R.layout.nine_grid_item_custom);
        // This reads the layouts just registered under "more", so registration has to come first;
        // each of the blocks below repeats the same register-then-render order with its own tag
        // and container.
        DynamicUtil.setDynamicView(this, "more", gv_activity_more_top, true);


        DynamicEvent.getInstance().setGridViewResIdByTag("00102", R.layout.nine_grid_noline);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("00102", R.layout.nine_grid_item_custom);
        DynamicUtil.setDynamicView(this, "00102", gv_activity_more_middle, true);

        DynamicEvent.getInstance().setGridViewResIdByTag("00103", R.layout.nine_grid_noline);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("00103", R.layout.nine_grid_item_custom);
        DynamicUtil.setDynamicView(this, "00103", gv_activity_more_bottom, true);

    }


}
