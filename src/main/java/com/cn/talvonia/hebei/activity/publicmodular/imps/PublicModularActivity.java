package com.cn.talvonia.hebei.activity.publicmodular.imps;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicUtil;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

/**
 * @desc:公共模块页面（更多、办税预约、我要申报、我要登记……），按数据ID显示一段动态布局
 * The title is a string resource id passed as PM_TITLE; PM_DATAID names the dynamic data.
 */

@ActivityFinder(R.layout.activity_public_modular)
public class PublicModularActivity extends AppBaseActivity {

    public static final String PM_TITLE = "PM_TITLE";
    public static final String PM_DATAID = "PM_DATAID";

    @ViewFinder(R.id.ll_public_modular)  //动态布局存放
    private ViewGroup ll_public_modular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // The layout of the data id is shown as soon as it is loaded; a later refresh of the same
        // id redraws it.
        DynamicUtil.setDynamicView(this, getIntent().getStringExtra(PM_DATAID), ll_public_modular, true);
    }

    private void initTitle() {
        onShowCenterTitle(getIntent().getIntExtra(PM_TITLE, R.string.app_name_cn));
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "close");
    }

    @Override
    public void onMenuClick(String id) {
        super.onMenuClick(id);
        // This id must match the one given to onShowTitleButton in initTitle.
        if (id.equals("close")) {
            finishActivity(AcFinishBean.obtain());
        }
    }
}
