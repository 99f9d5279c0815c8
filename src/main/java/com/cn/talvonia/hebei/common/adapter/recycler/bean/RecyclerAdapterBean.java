/*
 * Binds one list page inside a given root view: a swipe-refresh container, a RecyclerView with its
 * adapter and layout manager, an empty-state view, and a failure view with a retry button. A pull
 * gesture or setRefresh ends in onRefresh, which asks the OnRequestFreshData listener for data
 * under this bean's tag. The caller hands the result to onloadData, which stops the spinner and
 * chooses the state view to show. Instances come from obtain. init must succeed with a non-null
 * root before setRefresh, setItemAnimator or addItemDecoration are used, because those reach the
 * views without null checks.
 */
package com.cn.talvonia.hebei.common.adapter.recycler.bean;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.common.adapter.recycler.AbsRecyclerAdapter;
import com.cn.talvonia.hebei.common.adapter.recycler.AbsRecyclerPageAdapter;
import com.cn.talvonia.taxtemplatebase.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 将RecyclerView进行封装
 */

public class RecyclerAdapterBean implements SwipeRefreshLayout.OnRefreshListener,IRecyclerAdapterBean{

    /**
     * Gets the tag on each refresh; while it is null, refreshes stop in onRefresh with no effect.
     */
    AbsRecyclerPageAdapter.OnRequestFreshData mRefreshListener;//列表的刷新接口

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private String currentTag;

    private AbsRecyclerAdapter adapter;//需要展示的adapter

    private View mEmptyView;//adapter中数据为null时的展示界面
    private View mFaileView;//网络请求失败后展示的界面

    private View mRoot;//当前的root View

    private RecyclerAdapterBean(){
        mRefreshListener = null;
        mOnClickRefreshListener = null;
    }

    public static RecyclerAdapterBean obtain(){
        return new RecyclerAdapterBean();
    }

    public void init(String currentTag, View root, AbsRecyclerAdapter adapter, RecyclerView.LayoutManager manager, boolean
            recentRefresh){
        init(currentTag,root,adapter,manager,null,recentRefresh);
    }

    /**
     * Every child view is looked up by a fixed id inside root, so root must hold the page layout
     * with all of these ids; a missing one gives a null view and a NullPointerException on the
     * next call made on it.
     */
    public void init(String currentTag, View root, AbsRecyclerAdapter adapter, RecyclerView.LayoutManager manager,
                     String warnHint, boolean recentRefresh){
        // With a null root nothing is assigned; onloadData and setRefreshing then do nothing
        // because they check their fields for null.
        if (root == null){
            return;
        }
        refreshLayout = (SwipeRefreshLayout)root.findViewById(R.id.sl_default_pull);
        refreshLayout.setOnRefreshListener(this);
        // The first refresh is only posted, so a refresh listener registered right after init,
        // before the posted task runs, still receives it.
        if (recentRefresh) {
            setRecentFresh();
        }
        mRecyclerView = (RecyclerView)root.findViewById(R.id.rv_created_adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        //添加两个view
        mEmptyView = root.findViewById(R.id.linear_adapter_empty);
        mFaileView = root.findViewById(R.id.linear_adapter_failed);
        // The retry button calls the separate click-refresh listener, not the swipe listener, and
        // reads it at click time.
        mFaileView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickRefreshListener != null){
                    mOnClickRefreshListener.onClickRefresh();
                }
            }
        });
        TextView warmHint = (TextView)root.findViewById(R.id.tv_empty_warning);
        warmHint.setText(warnHint != null ? warnHint : "");
        // The adapter may also toggle the empty view whenever it reports emptiness, on top of the
        // toggling done in onloadData.
        adapter.setOnAdapterDataListener(new AbsRecyclerAdapter.OnAdapterDataListener() {
            @Override
            public void onIsEmpty(boolean isEmpty) {
                if (mEmptyView != null){
                    mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                }
            }
        });
        this.adapter = adapter;
        this.currentTag = currentTag;

        mRoot = root;
    }

    /**
     * 一进入页面调用此方法，刷新列表
     */
    private void setRecentFresh(){
        // Posting defers both the spinner and the request to the view's message queue instead of
        // running them inside the caller's current call.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);//进入页面就刷新
                onRefresh();
            }
        });
    }

    /**
     * 调用刷新
     */
    @Override
    public void onRefresh() {
        // For example, a bean initialised with tag "news" calls onRequestFresh("news"), so one
        // listener can serve several beans and tell them apart.
        if (mRefreshListener != null){
            mRefreshListener.onRequestFresh(currentTag);
        }
    }

    /**
     * 设置刷新接口
     * @param refreshListener
     */
    @Override
    public void setOnRequestFreshDataListener(AbsRecyclerPageAdapter.OnRequestFreshData refreshListener){
        this.mRefreshListener = refreshListener;
    }

    /**
     * 加载数据，并刷新适配器
     * @param data
     */
    @Override
    public void onloadData(List data){
        // The spinner stops on every load, whether the load failed, was empty or had rows.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null){
            // Null data is the failure signal: the failure view is shown, the empty view is
            // hidden, and the adapter still gets an empty list rather than null.
            if (data == null){
                data = new ArrayList();
                mFaileView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mFaileView.setVisibility(View.GONE);
                // A non-null list of size 0 shows the empty view, and a list of size 3 hides it;
                // the failure view is hidden in both cases.
                mEmptyView.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
            }
            adapter.setDataFresh(data);
        }
    }

    /**
     * 设置列表刷新
     * @param refresh
     */
    public void setRefreshing(boolean refresh){
        // Only moves the spinner; unlike setRefresh, it does not ask for data.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refresh);
        }
    }

    /**
     * 获取当前的root
     * @return
     */
    @Override
    public View getRoot(){
        return mRoot;
    }

    /**
     * 开始刷新
     */
    @Override
    public void setRefresh(){
        setRecentFresh();
    }

    /**
     * 获取当前的tag
     * @return
     */
    @Override
    public String getTag() {
        return currentTag;
    }

    @Override
    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        // mRecyclerView is assigned only in init, so this needs a completed init.
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration, int index) {
        mRecyclerView.addItemDecoration(itemDecoration, index);
    }

    /**
     * 点击刷新回调
     */
    public interface OnClickRefreshListener{
        void onClickRefresh();
    }

    /**
     * The retry button checks this at click time, so it may be set before or after init.
     */
    private OnClickRefreshListener mOnClickRefreshListener;

    public void setOnClickRefreshListener(OnClickRefreshListener onClickRefreshListener){
        mOnClickRefreshListener = onClickRefreshListener;
    }
}
