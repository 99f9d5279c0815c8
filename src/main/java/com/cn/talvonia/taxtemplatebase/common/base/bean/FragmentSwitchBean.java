/*
 * Pairs a fragment with the BaseViewStatusChange that restyles its toggle when it is selected,
 * deselected or badged.
 */
package com.cn.talvonia.taxtemplatebase.common.base.bean;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class FragmentSwitchBean implements Serializable {

	private static final long serialVersionUID = 1L ;
	//页面进行连接
	public Fragment fLinkFragment = null;
	//页面的状态的变化
	public BaseViewStatusChange switchStatusChange;
	public FragmentSwitchBean(Fragment fragment,BaseViewStatusChange switchStatusChange) {
		this.fLinkFragment = fragment;
		this.switchStatusChange = switchStatusChange;
	}

}
