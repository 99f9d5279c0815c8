/*
 * Builds the service tab from dynamic layout data, filling one tagged region, "007", into a single
 * container with the arrow list-item layout after the title is set.
 */
package com.cn.talvonia.hebei.fragment.service;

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
 * 服务 界面
 */
public class ServiceFragment extends AppBaseFragment {
	@ViewFinder(R.id.gv_fragment_service_main)
	private ViewGroup gv_fragment_service_main;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_service);
	}

	@Override
	public void betweenCreateView(View rootView) {
		super.betweenCreateView(rootView);
		initTitle();
		initDynamicData();
	}

	private void initTitle() {
		onShowCenterTitle("服务");
	}

	private void initDynamicData() {
		// The item layout has to be registered for the tag before setDynamicView fills
		// gv_fragment_service_main for that tag.
		DynamicEvent.getInstance().setListItemViewResIdByTag("007", R.layout.nine_list_item_custom_arraw);
		DynamicUtil.setDynamicView(getActivity(), "007", gv_fragment_service_main);
	}
}
