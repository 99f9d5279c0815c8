/*
 * Base fragment that routes title-bar actions through a TitleManager and opens web pages.
 * betweenCreateView stores the root view and builds the TitleManager over the view with id
 * view_container_title, passing this fragment as its click listener. The title setters all forward
 * to that manager, so they must only be called after betweenCreateView has run. Taps on title menu
 * views come back through onClick, which hands their String tags to onMenuClick.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.view.View;

import com.app.baseframework.base.mvp.imp.SYBaseFragment;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.web.WebNewActivity;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.title.ITitleSetting;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

public class AppBaseFragment extends SYBaseFragment implements View.OnClickListener,ITitleSetting{
    protected View rootView;
    /**
     * Stays null until betweenCreateView runs; until then every title method that forwards to it
     * would fail.
     */
    private TitleManager mTitleManager = null;

    @Override
    public void betweenCreateView(View view) {
        this.rootView = view;
        // The fragment is passed as the listener, so title menu views added later call back into
        // onClick below.
        mTitleManager = TitleManager.obtain(view.findViewById(R.id.view_container_title), this);
    }
    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onClick(View v) {
        // Only views tagged with a String, such as the title menu views registered by tag, reach
        // onMenuClick; views with other tags or no tag are ignored.
        if (v.getTag()!=null&&v.getTag() instanceof String){
            onMenuClick ((String)v.getTag());
        }
    }

    @Override
    public void onShowTitleButton(int res, TitleDirect direct, TitleType type, String tag) {
        mTitleManager.onAddMenu(res, direct, type, tag);
    }

    @Override
    public void onShowCenterTitle(Object res) {
        mTitleManager.onSetTitle(res);
    }

    @Override
    public void onSetTitleColor(int res) {
        mTitleManager.onSetBgColor(res);
    }

    /**
     * Empty here; an override receives the String tag of the tapped title menu view.
     */
    @Override
    public void onMenuClick(String tag) {

    }

    @Override
    public void onTitleButtonVisible(String tag,boolean isVisable){
        mTitleManager.setVisible(tag,isVisable);
    }

    /**
     * 启动一个web界面
     * @param strUrl
     */
    @Override
    public void openWebActivity(String strUrl){
        // A null or empty URL opens nothing.
        if (!StringUtil.isEmpty(strUrl)) {
            openActivity(AcSwitchBean
                    .obtain()
                    .addActivity(WebNewActivity.class)
                    .setIsWebPage(true)
                    .addSwitchUrl(strUrl));
        }
    }
}
