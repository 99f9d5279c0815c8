/*
 * Activity that renders a menu from a layout description passed in the launching intent. The
 * caller puts the title under DYNAMICMENUTITLE and the layout as JSON under DYNAMICMENU. onCreate
 * shows the title with a back button, parses the JSON into a DynamicLayoutBean and adds the view
 * DynamicUtil builds from it to the container. The back button's tag is matched in onMenuClick to
 * finish the activity.
 */
package com.cn.talvonia.hebei.activity.dynamic.imps;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.alibaba.fastjson.JSON;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.dynamic.define.IViewDynamicMenu;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

@ActivityFinder(R.layout.activity_home_tax_modular)
public class DynamicMenuActivity extends AppBaseActivity implements IViewDynamicMenu {
    public static final String DYNAMICMENU = "DYNAMICMENU";
    public static final String DYNAMICMENUTITLE = "DYNAMICMENUTITLE";

    @ViewFinder(R.id.div_home_tax_modular)
    private ViewGroup div_home_tax_modular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle();
        initDynamicData();
    }

    private void initTitle() {
        onShowCenterTitle(getIntent().getStringExtra(DYNAMICMENUTITLE));
        // The tag "close" must match the case in onMenuClick, or this button gets only the base
        // handling.
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG,
                "close");
    }

    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
        switch (tag) {
            case "close":
                finishActivity(AcFinishBean.obtain());
                break;
        }
    }

    private void initDynamicData() {
        String json = getIntent().getStringExtra(DYNAMICMENU);
        DynamicLayoutBean bean = JSON.parseObject(json, DynamicLayoutBean.class);
        // Any progress view and old children are cleared first, so a second call does not stack
        // menus; if parsing yields null the container is left empty.
        DynamicUtil.clearProgressView(div_home_tax_modular);
        div_home_tax_modular.removeAllViews();
        if (bean != null) {
            div_home_tax_modular.addView(DynamicUtil.getViewByData(this, bean, true));
        }
    }
}
