/*
 * Screen that shows one container of dynamically configured entries under the tag "order". On
 * creation it sets its title, adds a back button whose id "close" finishes it, and logs an
 * analytics event. It then registers a list-item layout for "order" with DynamicEvent before
 * DynamicUtil renders that tag into the single container.
 */
package com.cn.talvonia.hebei.activity.order.imps;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.DynamicUtil;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.order.define.IViewOrderTax;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc:办税预约
 */

@ActivityFinder(R.layout.activity_order_tax)
public class OrderTaxActivity extends AppBaseActivity implements IViewOrderTax {

    @ViewFinder(R.id.gv_activity_order_top)  //九宫格页面存放
    private ViewGroup gv_activity_order_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle();
        MobclickAgent.onEvent(this, "zhyt_OrderTax");
        initDynamicData();

    }

    private void initTitle() {
        onShowCenterTitle(R.string.order_tex_tab1);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "close");

    }

    @Override
    public void onMenuClick(String id) {
        super.onMenuClick(id);
        // Matches the id set on the left title button in initTitle; other ids reach only the base
        // handler.
        if (id.equals("close")) {
            finishActivity(AcFinishBean.obtain());
        }

    }

    /**
     * 添加动态化数据
     */
    private void initDynamicData() {
        //部分功能布局不一样需要设置
        DynamicEvent.getInstance().setListItemViewResIdByTag("order", R.layout.nine_list_item_custom_arraw);
        // Unlike the more-menus screen, only an item layout is registered for this tag and the
        // three-argument overload is called, without the trailing boolean.
        DynamicUtil.setDynamicView(this, "order",gv_activity_order_top);


    }



}
