/*
 * Builds a tab strip of radio buttons above a ViewPager of child fragments and keeps the two in
 * step. Tab names and fragments come from the constructor's bean list in matching order. initTab
 * turns each name into a RadioButton whose id is its index, so a checked id doubles as a page
 * index. Taps flow from the RadioGroup listener into ViewPager.setCurrentItem. Swipes flow back
 * through onPageScrolled, which blends text colours and slides the underline between neighbouring
 * tabs, and through onPageSelected, which checks the tab, resets the other colours and scrolls the
 * strip to centre it.
 */
package com.cn.talvonia.hebei.fragment.tabfragment;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.hebei.R;
import cn.com.talvonia.gstandard.common.adapter.ViewPagerFragmentAdapter;
import com.cn.talvonia.hebei.fragment.tabfragment.bean.TabFragmentBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends AppBaseFragment implements ViewPager.OnPageChangeListener {
    @ViewFinder(R.id.hsv_fragment_tab)
    private HorizontalScrollView hsv_fragment_tab;
    @ViewFinder(R.id.rg_fragment_tab)
    private RadioGroup rg_tab;
    @ViewFinder(R.id.viewpager_fragment_tab)
    private ViewPager viewPager;
    @ViewFinder(R.id.line_tab_bottom)
    private View line_tab_bottom;
    /**
     * Tab labels, index-aligned with fragmentList, so position i in both lists names page i.
     */
    private List<String> tabList;
    private List<Fragment> fragmentList;
    private ViewPagerFragmentAdapter adapter = null;
    private String title = "";

    /**
     * Leaves both lists null; initTab then supplies two fixed tab names.
     */
    public TabFragment() {
    }

    /**
     * Splits each bean into a label and a fragment, keeping list order so that tab i and page i
     * match.
     */
    public TabFragment(String title, List<TabFragmentBean> childFragmentList) {
        this.title = title;
        tabList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        for (TabFragmentBean tabFragmentBean : childFragmentList) {
            tabList.add(tabFragmentBean.getTabName());
            fragmentList.add(tabFragmentBean.getChildFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_tab);
    }

    /**
     * Runs once the layout is inflated; the title is set up before the tabs.
     */
    @Override
    public void betweenCreateView(View rootView) {
        super.betweenCreateView(rootView);
        initTitle();
        initTab(rootView);
    }

    @Override
    public void onMenuClick(String id) {
        super.onMenuClick(id);
        switch (id) {
            case "drawer":
                break;
        }
    }

    private void initTitle() {
        // An empty title hides the whole title container; otherwise a centre title and a left
        // image button with the id "drawer" are shown, and that id is what onMenuClick receives
        // for the button.
        if (StringUtil.isEmpty(title)) {
            rootView.findViewById(R.id.view_container_title).setVisibility(View.GONE);
        } else {
            onShowCenterTitle(title);
            onShowTitleButton(R.drawable.ic_user_white, TitleDirect.LEFT, TitleType.IMG, "drawer");
        }
    }

    private void initTab(View rootView) {
        // Only reached when the no-arg constructor was used.
        if (tabList == null) {
            tabList = new ArrayList<>();
            tabList.add("企业办税");
            tabList.add("个人办税");
        }
        for (int i = 0; i < tabList.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.tab_rb, null);
            // The id is the tab index, which onCheckedChanged passes straight to setCurrentItem
            // and which setTab uses with getChildAt.
            rb.setId(i);
            rb.setText(tabList.get(i));
            rb.setTextColor(getResources().getColor(R.color.black));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 on every button splits any leftover row width evenly among them.
            params.weight = 1;
            rg_tab.addView(rb, params);
        }
        ((RadioButton) rg_tab.getChildAt(0)).setTextColor(getResources().getColor(R.color.blue));
        // Listeners are attached before the adapter is set; from then on, page events drive
        // updateTab and setTab.
        initTabViewPager();
        initFragment();
    }

    //初始化tab切换viewpager
    private void initTabViewPager() {
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(checkedId);
            }
        });
        // This fragment receives every scroll and selection event of the pager.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 创建适配器
     */
    private void initFragment() {
        adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragmentList);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    /**
     * 更新 tab
     *
     * @param position       当前左边 item 的 id
     * @param positionOffset 移动的比例
     */
    private void updateTab(int position, float positionOffset) {
        // The last tab has no right-hand neighbour at position + 1 to blend towards, so nothing
        // changes.
        if (position == rg_tab.getChildCount() - 1) {
            //最后一个 tab，不做修改
            return;
        }
        updateTabText(position, positionOffset);
        updateTabMarker(position, positionOffset);
    }

    /**
     * 更新 tab 文本颜色
     *
     * @param position       当前左边 item 的 id
     * @param positionOffset 移动的比例
     */
    private void updateTabText(int position, float positionOffset) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // The two tabs swap colours in proportion to the offset. At 0 the left tab has the first
        // constant and the right one black, at 1 the reverse, and at 0.5 both show the midpoint
        // mix.
        int colorLeft = (int) evaluator.evaluate(positionOffset, 0xFF4A90E2, 0xFF000000);
        int colorRight = (int) evaluator.evaluate(positionOffset, 0xFF000000, 0xFF4A90E2);
        ((RadioButton) rg_tab.getChildAt(position)).setTextColor(colorLeft);
        ((RadioButton) rg_tab.getChildAt(position + 1)).setTextColor(colorRight);
    }

    /**
     * 更新 tab 下方标记位置
     *
     * @param position       当前左边 item 的 id
     * @param positionOffset 移动的比例
     */
    private void updateTabMarker(int position, float positionOffset) {
        // Left edge of the current tab, taken as the right edge of the tab before it, or 0 for the
        // first tab.
        int frontLenth = 0;
        if (position != 0) {
            frontLenth = ((RadioButton) rg_tab.getChildAt(position - 1)).getRight();
        }

        int currentTabWidth = ((RadioButton) rg_tab.getChildAt(position)).getMeasuredWidth();
        int willTabWidth = ((RadioButton) rg_tab.getChildAt(position + 1)).getMeasuredWidth();
        RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) line_tab_bottom.getLayoutParams();
        // Worked case: previous tab right edge 100, current width 120, next width 80 and offset
        // 0.5 give leftMargin 100 + 60 = 160 and width 120 - 20 = 100. The line therefore moves
        // and resizes linearly toward the next tab.
        markParams.leftMargin = (int) (frontLenth + currentTabWidth * positionOffset);
        markParams.width = (int) (currentTabWidth + (willTabWidth - currentTabWidth) * positionOffset);
        line_tab_bottom.setLayoutParams(markParams);
    }

    /**
     * 选中 tab
     */
    private void setTab(int checkedId) {
        RadioButton rb = ((RadioButton) rg_tab.getChildAt(checkedId));
        // Checking the button also fires onCheckedChanged with this index.
        rb.setChecked(true);

        // 设置其他 tab 的颜色为黑色
        for (int i = 0; i < rg_tab.getChildCount(); i++) {
            // The checked tab keeps whatever colour updateTabText gave it during the swipe.
            if (i != checkedId) {
                ((RadioButton) rg_tab.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
            }
        }

        // 　移动 HorizontalScrollView
        int tabLeft = rb.getLeft();
        int tabWidth = rb.getMeasuredWidth();
        int screenWidth = DevicesResolutionUtil.getWidthPixels(getActivity());
        // Scroll target that centres the tab on screen. A tab at left 500 with width 100 on a
        // 720-pixel screen gives 500 + 50 - 360 = 190. Negative targets near the start leave the
        // strip at its left edge.
        final int len = tabLeft + tabWidth / 2 - screenWidth / 2;
        hsv_fragment_tab.smoothScrollTo(len, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page whose left edge is showing, and positionOffset runs from 0 up to
        // just under 1 toward position + 1.
        updateTab(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Fires once a page becomes the current one, whether by swipe or by setCurrentItem.
        setTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
