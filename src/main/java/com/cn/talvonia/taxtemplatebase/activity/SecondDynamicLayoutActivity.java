/*
 * Builds one dynamic layout module from intent extras and shows it under a title bar with a close
 * button. The JSON item list, layout type and items-per-row string are copied into a
 * DynamicLayoutBean, which a DynamicView renders into the container.
 */
package com.cn.talvonia.taxtemplatebase.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.JsonUtil;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

/**
 * 动态布局二级页：展示被点击菜单的 secondPageData，样式（layoutType、numberInRow）沿用其所在模块
 * extras: secondGridSecondData(json), secondGridTitle, secondGridLayoutType, secondGridNumberInRow
 */
@ActivityFinder(R.layout.activity_second_dynamic_layout)
public class SecondDynamicLayoutActivity extends AppBaseActivity {

    @ViewFinder(R.id.ll_second_dynamic_container)
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle(getIntent().getStringExtra("secondGridTitle"));
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);

        List<DynamicLayoutContentBean> items = JsonUtil.getClazzByGson(getIntent().getStringExtra("secondGridSecondData"),
                DynamicLayoutContentBean.class);
        DynamicLayoutBean layoutBean = new DynamicLayoutBean();
        // A fixed data id shared by every page this activity opens.
        layoutBean.setDataID("secondGrid");
        // A missing extra falls back to layout type 0; a missing row count stays null.
        layoutBean.setLayoutType(getIntent().getIntExtra("secondGridLayoutType", 0));
        layoutBean.setNumberInRow(getIntent().getStringExtra("secondGridNumberInRow"));
        // When getClazzByGson returns null, an empty list is used instead, so the bean never holds
        // null items.
        layoutBean.setItems(items == null ? new ArrayList<DynamicLayoutContentBean>() : items);
        container.addView(new DynamicView(this, layoutBean, true));
    }
}
