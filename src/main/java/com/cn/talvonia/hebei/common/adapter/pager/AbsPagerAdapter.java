/*
 * Shows a list of ready-made Views in a ViewPager, one page per View, with the View itself as each
 * page's key. instantiateItem attaches the page's View to the container and then hands it to the
 * subclass's convertView; destroyItem detaches it again.
 */
package com.cn.talvonia.hebei.common.adapter.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * describe:通用的View页PagerAdapter，每页一个View，显示时交给子类绑定
 **/

public abstract class AbsPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public AbsPagerAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    /**
     * Replaces the pages and redraws the pager.
     */
    public void setViewList(List<View> viewList) {
        this.mViewList = viewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Called for each existing page after notifyDataSetChanged: a View now at index 1 moves to
        // page 1, while a View absent from the list, or any View when the list is null, yields
        // POSITION_NONE so the pager removes it.
        int index = mViewList == null ? -1 : mViewList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        convertView(view, container, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 绑定第position页的View
     */
    public abstract void convertView(View view, ViewGroup container, int position);
}
