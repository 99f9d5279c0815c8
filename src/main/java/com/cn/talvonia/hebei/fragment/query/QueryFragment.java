/*
 * Builds the query tab from dynamic layout data, with three tagged regions each filled into its
 * own container using the same arrow list-item layout. After the base class creates the view,
 * betweenCreateView sets the title first and then runs initDynamicData.
 */
package com.cn.talvonia.hebei.fragment.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.DynamicUtil;

import com.app.baseframework.base.plugin.ViewFinder;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;

/**
 * 查询 界面
 */
public class QueryFragment extends AppBaseFragment {
	@ViewFinder(R.id.gv_fragment_query_top)
	private ViewGroup gv_fragment_query_top;
	@ViewFinder(R.id.gv_fragment_query_middle)
	private ViewGroup gv_fragment_query_middle;
	@ViewFinder(R.id.gv_fragment_query_bottom)
	private ViewGroup gv_fragment_query_bottom;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_query);
	}
	
	@Override
	public void betweenCreateView(View rootView) {
		super.betweenCreateView(rootView);
		initTitle();
		initDynamicData();
	}

	private void initTitle() {
		onShowCenterTitle("查询");
	}

	/**
	 * For each tag, the item layout is registered before setDynamicView for that same tag, so the
	 * filled entries use the arrow layout.
	 */
	private void initDynamicData() {
		//动态数据填充布局
		DynamicEvent.getInstance().setListItemViewResIdByTag("004", R.layout.nine_list_item_custom_arraw);
		//设置模块的入口位置 tag区域标识 viewgroup要排列的位置
		DynamicUtil.setDynamicView(getActivity(), "004", gv_fragment_query_top);
		// The second tag follows the same order of steps and fills the middle container.
		DynamicEvent.getInstance().setListItemViewResIdByTag("005", R.layout.nine_list_item_custom_arraw);
		DynamicUtil.setDynamicView(getActivity(), "005", gv_fragment_query_middle);
		// The third tag fills the bottom container; the three tags map one to one onto the three
		// containers.
		DynamicEvent.getInstance().setListItemViewResIdByTag("006", R.layout.nine_list_item_custom_arraw);
		DynamicUtil.setDynamicView(getActivity(), "006", gv_fragment_query_bottom);
	}
}
