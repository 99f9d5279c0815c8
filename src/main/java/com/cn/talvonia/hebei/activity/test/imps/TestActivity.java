/*
 * Activity that shows three grids of dynamic menu items, each filled by DynamicUtil under its own
 * tag. onCreate sets the centered title with a return button, logs an analytics event and then
 * loads the grids. A menu tag of close finishes the activity.
 */
package com.cn.talvonia.hebei.activity.test.imps;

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
 * 更多菜单
 */

@ActivityFinder(R.layout.activity_more_menus)
public class TestActivity extends AppBaseActivity implements IViewMoreMenus {
    /**
     * Filled in initDynamicData, with one tag for each container.
     */
    @ViewFinder(R.id.gv_activity_more_top)
    private ViewGroup gv_activity_more_top;

    @ViewFinder(R.id.gv_activity_more_middle)
    private ViewGroup gv_activity_more_middle;

    @ViewFinder(R.id.gv_activity_more_bottom)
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
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "close");
    }

    /**
     * The base handling runs first; the activity then finishes only for the close tag that
     * initTitle assigned to the return button.
     */
    @Override
    public void onMenuClick(String menuTag) {
        super.onMenuClick(menuTag);
        if (menuTag.equals("close")) {
            finishActivity(AcFinishBean.obtain());
        }
    }

    /**
     * 功能内容动静态加载
     */
    private void initDynamicData() {
        //单例初始化
        DynamicEvent.getInstance().setGridViewResIdByTag("more", R.layout.nine_grid_noline);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("more", R.layout.nine_grid_item_custom);
        // The layouts for a tag are registered on the shared DynamicEvent before setDynamicView is
        // called for that tag.
        DynamicUtil.setDynamicView(this, "more", gv_activity_more_top, true);

        //单例初始化
        DynamicEvent.getInstance().setGridViewResIdByTag("00102", R.layout.nine_grid_noline);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("00102", R.layout.nine_grid_item_custom);
        // The same sequence for tag 00102 fills the middle container.
        DynamicUtil.setDynamicView(this, "00102", gv_activity_more_middle, true);

        //单例初始化
        DynamicEvent.getInstance().setGridViewResIdByTag("00103", R.layout.nine_grid_noline);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("00103", R.layout.nine_grid_item_custom);
        // The same sequence for tag 00103 fills the bottom container.
        DynamicUtil.setDynamicView(this, "00103", gv_activity_more_bottom, true);
    }

}
