/*
 * Shows the tax-staff home modules as a layout built at runtime from server data. On create it
 * sets a title with a left close button and asks the controller for the module list, which is
 * requested only for a logged-in user. When the list arrives, the container is cleared and filled
 * with a view built from its first entry; failures are shown as a toast by the controller.
 */
package com.cn.talvonia.hebei.activity.taxmodular.imps;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.taxmodular.define.ICtrlTaxModular;
import com.cn.talvonia.hebei.activity.taxmodular.define.IViewTaxModular;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.util.List;

/**
 * 动态布局 首页-税务人员 模块
 */
@ActivityFinder(R.layout.activity_home_tax_modular)
public class TaxModularActivity extends AppBaseActivity implements IViewTaxModular {

    @ViewFinder(R.id.div_home_tax_modular)
    private ViewGroup div_home_tax_modular;

    /**
     * Created in the field initializer, so it exists before onCreate calls requestTaxModular.
     */
    private ICtrlTaxModular mCtrl = new CtrlTaxModularImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle();
        mCtrl.requestTaxModular();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.app_name_cn);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "close");
    }

    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
        // Matches the tag passed to onShowTitleButton in initTitle.
        if (tag.equals("close")) {
            finishActivity(AcFinishBean.obtain());
        }
    }

    /**
     * 初始化动态布局数据
     */
    private void initDynamicData() {
        // 设置样式
        DynamicEvent.getInstance().setGridViewResIdByTag("tax01", R.layout.nine_grid_noline_padding);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("tax01", R.layout.nine_grid_item_custom);
        // 填充数据
        DynamicUtil.setDynamicView(this, "tax01", div_home_tax_modular, true);
    }

    @Override
    public void requestTaxModularSuccess(List<DynamicLayoutBean> data) {
        // 清除加载视图
        DynamicUtil.clearProgressView(div_home_tax_modular);
        // All old children are removed before adding, so a repeated success replaces the layout
        // instead of stacking it; a null or empty list leaves the container blank.
        div_home_tax_modular.removeAllViews();
        if (data != null && data.size() > 0) {
            div_home_tax_modular.addView(DynamicUtil.getViewByData(this, parserDynamicLayoutBean(data), true));
        }
    }

    /**
     * 取列表第一项，列表为空时返回空布局
     */
    private DynamicLayoutBean parserDynamicLayoutBean(List<DynamicLayoutBean> data) {
        // Only data.get(0) is used, so for a list of three beans the second and third are ignored;
        // the new empty bean is returned only for a null or empty list, which
        // requestTaxModularSuccess never passes in.
        DynamicLayoutBean dynamicLayoutBean = new DynamicLayoutBean();
        if (data != null && data.size() > 0) {
            dynamicLayoutBean = data.get(0);
        }
        return dynamicLayoutBean;
    }
}
