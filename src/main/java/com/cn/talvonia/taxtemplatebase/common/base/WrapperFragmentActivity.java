/*
 * Tab-style fragment switcher that keeps fragments in insertion order under String codes and shows
 * one at a time inside R.id.frame_container. addFragment registers each fragment with a
 * SwitchStatusChange that restyles its toggle view, and the inflating overload also builds that
 * toggle and wires its click to selectIndex. selectIndex hides the previously selected fragment,
 * shows the new one through showFragment, flips both toggles' styles and records the code in
 * lastSelectCode. setPointIndex shows a badge on a non-selected tab, and selecting a tab hides its
 * badge again.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.base.bean.FragmentSwitchBean;
import com.cn.talvonia.taxtemplatebase.common.base.bean.SwitchStatusChange;

import java.util.LinkedHashMap;

public class WrapperFragmentActivity extends AppBaseActivity {

	//保存所有的fragment
	private LinkedHashMap<String, FragmentSwitchBean> fmList = new LinkedHashMap<>();
	//表示当前选中的对象
	private String lastSelectCode = null;




	/**
	 * 以隐藏，显示的方式切换页面
	 *
	 * @param hidefragment
	 * @param lasttag
	 * @param showfragment
	 * @param tag
	 */
	private void showFragment(Fragment hidefragment, String lasttag, Fragment showfragment, String tag) {
		// Fragments are shown and hidden rather than replaced, so each keeps its view once added;
		// commitNow applies every change synchronously. Any exception is printed and swallowed,
		// leaving the current display unchanged.
		try {
			if (hidefragment != null && showfragment != null) {
				FragmentTransaction ft = fm.beginTransaction();
				// The fragment to hide was never added, so only the new one is added or shown;
				// calling hide on it is skipped.
				if (!hidefragment.isAdded()) {//如果之前没有添加过
					// Both checks are needed: isAdded covers this instance, and the tag lookup
					// avoids adding a second fragment under a tag that is already held by the
					// fragment manager.
					if (!showfragment.isAdded() && fm.findFragmentByTag(tag) == null) {
						ft.add(R.id.frame_container, showfragment, tag).commitNow();
					} else {
						ft.show(showfragment).commitNow();
					}
					// In every branch onResume is called directly on the shown fragment after the
					// commit.
					showfragment.onResume();
				} else if (!showfragment.isAdded() && fm.findFragmentByTag(tag) == null) {
					ft.hide(hidefragment).add(R.id.frame_container, showfragment, tag).commitNow();
					showfragment.onResume();
				} else {
					ft.hide(hidefragment).show(showfragment).commitNow();
					showfragment.onResume();

				}
			} else if (hidefragment == null && showfragment != null) {
				FragmentTransaction ft = fm.beginTransaction();
				if (!showfragment.isAdded() && fm.findFragmentByTag(tag) == null) {
					ft.add(R.id.frame_container, showfragment, tag).commitNow();
					showfragment.onResume();
				} else {
					ft.show(showfragment).commitNow();
					showfragment.onResume();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 选择某个位置
	 *
	 * @param code
	 */
	public void selectIndex(String code) {
		// Locks on fmList so the read of lastSelectCode, the switch and the update of
		// lastSelectCode happen as one step for callers that go through this lock.
		synchronized (fmList) {
			// On the first selection there is no previous tab to restyle.
			if (StringUtil.isBlank(lastSelectCode)) {//当前没有选中数据
				FragmentSwitchBean switchBean = fmList.get(code);
				if (switchBean != null) {
					showFragment(null, "", switchBean.fLinkFragment, code);
					switchBean.switchStatusChange.selectStatusChange(true);
				}
			} else {
				if (code.equals(lastSelectCode)) {
					return;
				}
				FragmentSwitchBean switchBean = fmList.get(code);
				if (switchBean == null) {
					return;
				}
				FragmentSwitchBean lastSwitchBean = fmList.get(lastSelectCode);
				// An unknown code shows nothing; an unknown previous code has nothing to hide.
				showFragment(lastSwitchBean == null ? null : lastSwitchBean.fLinkFragment, lastSelectCode, switchBean.fLinkFragment, code);
				switchBean.switchStatusChange.selectStatusChange(true);
				if (lastSwitchBean != null) {
					lastSwitchBean.switchStatusChange.selectStatusChange(false);
				}

			}

			// Recorded even if the first code was not found; a later selection then finds no
			// previous bean and just shows the new fragment.
			lastSelectCode = code;
		}
	}


	public FragmentSwitchBean getFragByCode(String tag) {
		if (fmList != null && fmList.size() > 0) {
			try {
				return fmList.get(tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A badge is shown only after some tab has been selected and only on a different tab; e.g.
	 * with "home" selected, setPointIndex("msg") shows msg's point, setPointIndex("home") does
	 * nothing.
	 */
	public void setPointIndex(String code) {
		synchronized (fmList) {
			FragmentSwitchBean switchBean = fmList.get(code);
			if (switchBean != null && lastSelectCode != null) {
				if (!code.equals(lastSelectCode)) {
					switchBean.switchStatusChange.pointStatusChange(true);
				}

			}
		}
	}


	/**
	 * Registers or replaces the entry for code; a repeated code overwrites the earlier fragment,
	 * and LinkedHashMap keeps the first insertion position.
	 */
	public void addFragment(String code, Fragment fragment,ImageView imageView
			,TextView textView,TextView pointsView , Integer selectImg, Integer unselectImg){
		fmList.put(code,new FragmentSwitchBean(fragment,new SwitchStatusChange(imageView,textView,pointsView,selectImg,unselectImg)));
	}

	/**
	 * 添加编号对应的fragment
	 *
	 * @param code        类型编号
	 * @param fragment    Fragment对象类型
	 * @param selectImg   选中的背景图片
	 * @param unselectImg 未选中的背景图片
	 * @param toggleName the toggle Name
	 */
	public void addFragment(final String code, String toggleName, Fragment fragment, LinearLayout toggleBar,Integer selectImg, Integer unselectImg) {
		//创建图形类型
		ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.default_toggle_area, null);
		ImageView iv = (ImageView) vg.findViewById(R.id.iv_toggle_img);
		TextView tv = (TextView) vg.findViewById(R.id.tv_toggle_name);
		iv.setImageResource(unselectImg);
		tv.setText(toggleName);
		vg.setTag(code);
		if(toggleBar!=null){
			// Weight 1 on every toggle makes all toggles in the bar share its width equally.
			toggleBar.addView(vg);
			((LinearLayout.LayoutParams) vg.getLayoutParams()).weight = 1;
		}
		vg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tag set above carries the code, so the click selects this toggle's fragment.
				if(arg0 instanceof ViewGroup&&arg0.getTag()!=null&&arg0.getTag() instanceof String){
					selectIndex(((String)arg0.getTag()));
				}
			}
		});
		// No points view is given, so pointStatusChange has no effect for toggles created here.
		addFragment(code,fragment,iv,tv,null,selectImg,unselectImg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(fmList!=null){
			fmList.clear();
		}
	}
}
