/*
 * ViewPager adapter whose pages are pull-to-refresh lists, each keyed by a string tag. create asks
 * the subclass to build one page per tag, gives each page the current refresh listener, stores it
 * by tag, and passes the page roots to the base pager. A page's refresh request goes out through
 * OnRequestFreshData with its tag, and the caller sends the loaded data back through
 * setOnFreshData with that same tag. setOnRequestFreshData must be called before create, because
 * each page takes the listener only at creation.
 */
package com.cn.talvonia.hebei.common.adapter.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.hebei.common.adapter.pager.bean.IListAdapterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * describe:带刷新和数据加载的通用ListView的滑动PagerAdapter
 **/

public abstract class AbsListPageAdapter extends AbsPagerAdapter {

    private OnRequestFreshData mFreshListener = null;

    /**
     * Maps a page index to its tag. If initSinglePage returns null for a tag, no page is added but
     * the tag stays here, so later pages' indices no longer line up with this array.
     */
    private String[] mTags = null;

    /**
     * With duplicate tags both pages are added to the pager, but only the later bean stays
     * reachable by tag.
     */
    private HashMap<String, IListAdapterBean> mListAdapterBeans = new HashMap<>();

    public AbsListPageAdapter(List viewList) {
        super(viewList);
    }

    public AbsListPageAdapter(){
        this(null);
    }

    /**
     * Left empty because create builds and wires every page in full beforehand.
     */
    @Override
    public void convertView(View view, ViewGroup container, int position) {

    }

    public void create(String[] tags){
        if (tags != null){
            mTags = tags;
            List< View> viewList = new ArrayList<>();
            // If no inflater is returned, the pager still receives an empty list of pages.
            LayoutInflater inflater = (LayoutInflater)BaseApplication.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null){
                for (int i=0;i<tags.length;i++){
                    IListAdapterBean bean = initSinglePage(inflater, tags[i]);
                    if (bean != null){
                        bean.setOnRequestFreshDataListener(mFreshListener);
                        mListAdapterBeans.put(tags[i], bean);
                        viewList.add(bean.getRoot());
                    }
                }
            }
            setViewList(viewList);
        }
    }

    public void setOnRequestFreshData(OnRequestFreshData listener){
        this.mFreshListener = listener;
    }

    /**
     * Data for an unknown tag is dropped silently.
     */
    public void setOnFreshData(String tag, List datas){
        if (mListAdapterBeans != null && mListAdapterBeans.containsKey(tag)){
            mListAdapterBeans.get(tag).onloadData(datas);
        }

    }

    public void setRefreshCurrentPage(int position){
        // The check bounds only the top, so the caller must pass a non-negative page index.
        if (mTags != null && mTags.length > position && mListAdapterBeans.containsKey(mTags[position])){
            mListAdapterBeans.get(mTags[position]).setRefresh();
        }
    }

    /**
     * 子类的实体类通过{@link com.cn.talvonia.hebei.common.adapter.pager.bean.ListAdapterBean#obtain() obtain}创建
     * 通过{@link com.cn.talvonia.hebei.common.adapter.pager.bean.ListAdapterBean#init(String, View, com.cn.talvonia.hebei.common.base.AppBaseAdapter, boolean) init}设置基本信息
     */
    protected abstract IListAdapterBean initSinglePage(LayoutInflater inflater, String tag);


    public interface OnRequestFreshData{
        void onRequestFresh(String tag);
    }
}
