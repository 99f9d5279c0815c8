/*
 * ViewPager adapter whose pages are pull-to-refresh RecyclerView lists, each keyed by a string
 * tag. create asks the subclass for one page per tag, gives each the current refresh listener,
 * stores it by tag, and sets the page roots on the base pager. A page's refresh request goes out
 * with its tag through OnRequestFreshData, and the loaded data returns through setOnFreshData with
 * that tag. The refresh listener must be set before create, because each page receives it only
 * then.
 */
package com.cn.talvonia.hebei.common.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.hebei.common.adapter.pager.AbsPagerAdapter;
import com.cn.talvonia.hebei.common.adapter.recycler.bean.IRecyclerAdapterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * describe:带刷新和数据加载的通用RecyclerView的滑动PagerAdapter
 **/

public abstract class AbsRecyclerPageAdapter extends AbsPagerAdapter {
    private OnRequestFreshData mFreshListener = null;

    /**
     * Maps a page index to its tag. A tag whose page came back null stays here, which shifts the
     * indices of the pages after it.
     */
    private String[] mTags = null;

    /**
     * With duplicate tags both pages are shown, but only the later bean can be reached by tag.
     */
    private HashMap<String, IRecyclerAdapterBean> mRecyclerAdapterBeans = new HashMap<>();

    public AbsRecyclerPageAdapter(List viewList) {
        super(viewList);
    }

    public AbsRecyclerPageAdapter(){
        this(null);
    }

    /**
     * Left empty because pages are built and wired in create.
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
                    IRecyclerAdapterBean bean = initSinglePage(inflater, tags[i]);
                    if (bean != null){
                        bean.setOnRequestFreshDataListener(mFreshListener);
                        mRecyclerAdapterBeans.put(tags[i], bean);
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
     * Data for an unknown tag is dropped.
     */
    public void setOnFreshData(String tag, List datas){
        if (mRecyclerAdapterBeans != null && mRecyclerAdapterBeans.containsKey(tag)){
            mRecyclerAdapterBeans.get(tag).onloadData(datas);
        }

    }

    public void setRefreshCurrentPage(int position){
        // Only the upper bound is checked, so the caller must pass a non-negative index. A tag
        // with no stored bean is skipped.
        if (mTags != null && mTags.length > position){
            IRecyclerAdapterBean bean = mRecyclerAdapterBeans.get(mTags[position]);
            if (bean != null){
                bean.setRefresh();
            }
         }
    }

    /**
     * 为每个tag创建一个页面
     */
    protected abstract IRecyclerAdapterBean initSinglePage(LayoutInflater inflater, String tag);


    public interface OnRequestFreshData{
        void onRequestFresh(String tag);
    }
}
