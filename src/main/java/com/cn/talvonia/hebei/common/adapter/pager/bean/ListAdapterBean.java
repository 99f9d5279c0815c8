/*
 * A single pull-to-refresh list page built from an inflated view. init looks up the refresh
 * layout, list, empty view and empty text by fixed ids, attaches the adapter and stores the tag
 * and root. A swipe or setRefresh calls onRefresh, which forwards the tag to the pager's listener.
 * The loaded data comes back through onloadData, which stops the spinner, toggles the empty view
 * and refreshes the adapter.
 */
package com.cn.talvonia.hebei.common.adapter.pager.bean;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.common.adapter.pager.AbsListPageAdapter;
import com.cn.talvonia.hebei.common.base.AppBaseAdapter;
import com.cn.talvonia.taxtemplatebase.view.swiperefresh.SwipeRefreshLayout;

import java.util.List;

/**
 * describe:通用下拉刷新适配Bean
 **/

public class ListAdapterBean implements SwipeRefreshLayout.OnRefreshListener, IListAdapterBean, AdapterView.OnItemClickListener{
    private SwipeRefreshLayout refreshLayout;
    private AbsListView listView;
    private AppBaseAdapter adapter = null;
    private View mEmptyView;

    private String currentTag;
    /**
     * Instances come only from obtain(), and each one stays unusable until init receives a
     * non-null view.
     */
    private ListAdapterBean(){

    }

    public static ListAdapterBean obtain(){
        return new ListAdapterBean();
    }

    public void init(String tag, View view, AppBaseAdapter adp, boolean isRecentFresh){
        init(tag, view, adp, null, isRecentFresh);
    }

    /**
     * 设置view中的refreshLayout listView 的基本信息
     * @param adp 数据绑定的{@link AppBaseAdapter AppBaseAdapter}
     * @param title 该列表的标题
     * @param isRecentFresh 是否打开时立即刷新数据
     */
    public void init(String tag, View view, AppBaseAdapter adp, String title, boolean isRecentFresh){
        // With a null view every field stays null, so getRoot returns null and setRefresh or
        // onloadData would fail.
        if (view != null){
            refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.sl_default_pull);
            refreshLayout.setOnRefreshListener(this);
            // The refresh is posted, so it runs after init finishes and the list and adapter are
            // already in place.
            if (isRecentFresh) setRecentFresh();
            listView = (AbsListView)view.findViewById(R.id.lv_created_adapter);
            listView.setAdapter(adp);
            listView.setOnItemClickListener(this);

            mEmptyView = view.findViewById(R.id.linear_adapter_empty);
            TextView emptyText = (TextView)view.findViewById(R.id.tv_empty_warning);
            emptyText.setText(title == null ? "" : title);

            adapter = adp;
            currentTag = tag;
            mRoot = view;
        }
    }

    /**
     * Set by the pager during create, which happens after initSinglePage has called init.
     */
    AbsListPageAdapter.OnRequestFreshData mRefreshListener = null;

    @Override
    public void setOnRequestFreshDataListener(AbsListPageAdapter.OnRequestFreshData listener) {
        this.mRefreshListener = listener;
    }

    @Override
    public void onRefresh() {
        // Reached both from the user's swipe and from setRecentFresh, and both paths report the
        // same tag.
        if (mRefreshListener != null) mRefreshListener.onRequestFresh(currentTag);
    }

    @Override
    public void onloadData(List data) {
        // The spinner stops even when data is null, but null leaves the list and the empty view
        // unchanged.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        if (data != null){

            // A zero-size list shows the empty view, and any other size hides it.
            if (data.size() == 0){
                mEmptyView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.GONE);
            }

            adapter.setDataFresh(data);
        }
    }


    public void stopRefresh(){
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    private View mRoot;

    @Override
    public View getRoot() {
        return mRoot;
    }

    @Override
    public void setRefresh() {
        setRecentFresh();
    }

    @Override
    public String getTag() {
        return currentTag;
    }

    /**
     * 悄然立刻刷新数据
     */
    private void setRecentFresh(){
        // Posting defers the work until the layout has been attached and laid out, so the spinner
        // can show, and the data request is then made straight away.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    OnItemClickListener mItemClickListener = null;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Resolves the clicked item through the adapter so the listener gets the bound object
        // along with the usual arguments.
        if (mItemClickListener != null) mItemClickListener.onItemClick(parent, view, position, id, adapter.getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }


    public interface OnItemClickListener{

        void onItemClick(AdapterView<?> parent, View view, int position, long id, Object item);
    }

}
