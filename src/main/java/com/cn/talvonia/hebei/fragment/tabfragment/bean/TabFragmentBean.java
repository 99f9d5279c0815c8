/*
 * Plain holder pairing a tab's title with the Fragment shown under it; both fields start null and
 * change only through the setters.
 */
package com.cn.talvonia.hebei.fragment.tabfragment.bean;

import androidx.fragment.app.Fragment;

/**
 * TabFragment 的一页：tab名称和它的子fragment
 */
public class TabFragmentBean {

    private String tabName;
    private Fragment childFragment;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Fragment getChildFragment() {
        return childFragment;
    }

    public void setChildFragment(Fragment childFragment) {
        this.childFragment = childFragment;
    }
}
