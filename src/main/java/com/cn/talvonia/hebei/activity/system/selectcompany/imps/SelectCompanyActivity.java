/*
 * Identity selection screen that hosts a TabFragment with two tabs, RoleNsrFragment first and
 * RoleUserFragment second. onCreate reads the INTENT_TRANS_FIRST extra into mSource before it
 * builds the title and the tabs, because both of those depend on it. A non-empty mSource hides the
 * return button, drops back presses and passes key "1" to the personal tab. An empty or absent
 * mSource leaves normal navigation in place.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.imps;

import android.os.Bundle;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.system.selectcompany.define.IViewSelectCompany;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.imps.RoleNsrFragment;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.imps.RoleUserFragment;
import com.cn.talvonia.hebei.fragment.tabfragment.TabFragment;
import com.cn.talvonia.hebei.fragment.tabfragment.bean.TabFragmentBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//身份选择
@ActivityFinder(R.layout.activity_select_company)
public class SelectCompanyActivity extends AppBaseActivity implements IViewSelectCompany {

    /**
     * Stays null when the intent carries no extras.
     */
    private String mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){

        parserBundle();
        initTitle();
        initFragment();

        // Logs an analytics event for this screen through Umeng's MobclickAgent.
        MobclickAgent.onEvent(this, "zhyt_SelectCompany");
    }

    private void parserBundle() {
        if(getIntent().getExtras()!=null)
        mSource = getIntent().getStringExtra("INTENT_TRANS_FIRST");
    }

    private void initTitle(){
        onShowCenterTitle(R.string.title_change_company);
        if (StringUtil.isEmpty(mSource)) {
            // The return button is added only when the screen is not opened with a source value.
            onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        }
    }

    //初始化FRAGMENT
    private void initFragment(){

        TabFragment tabFragment = new TabFragment("", getTabFragmentBeabList());
        // replace puts the tab host into frame_container in place of any fragment already there.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.frame_container, tabFragment)
                .commit();

    }

    /**
     * 获取子fragment列表
     */
    private List<TabFragmentBean> getTabFragmentBeabList() {
        List<TabFragmentBean> tabFragmentBeanList = new ArrayList<>();

        TabFragmentBean tabFragmentBeanSpyw = new TabFragmentBean();
        tabFragmentBeanSpyw.setTabName("企业办税");

        tabFragmentBeanSpyw.setChildFragment(new RoleNsrFragment());

        TabFragmentBean tabFragmentBeanHzyw = new TabFragmentBean();
        tabFragmentBeanHzyw.setTabName("个人办税");

        RoleUserFragment roleUserFragment = new RoleUserFragment();
        // This argument makes the personal tab's checkSource return true, so the tab leaves its
        // button visibility unchanged.
        if(!StringUtil.isEmpty(mSource)){
            Bundle bundle = new Bundle();
            bundle.putString("key","1");
            roleUserFragment.setArguments(bundle);
        }
        tabFragmentBeanHzyw.setChildFragment(roleUserFragment);

        tabFragmentBeanList.add(tabFragmentBeanSpyw);
        tabFragmentBeanList.add(tabFragmentBeanHzyw);

        return tabFragmentBeanList;
    }

    @Override
    public void onBackPressed() {
        // With a non-empty source the back press is dropped and the activity stays open.
        if(StringUtil.isEmpty(mSource))
            super.onBackPressed();
    }
}
