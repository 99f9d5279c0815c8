/*
 * Fills a title bar view: a center title, left and right menu views built as image or text, and a
 * background. Menu views get the shared click listener and are stored by tag so setVisible can
 * toggle them later. Container and title views are looked up through ViewHolder, which caches each
 * one found under its id.
 */
package com.cn.talvonia.taxtemplatebase.common.title;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.title.define.IAddTitleMenu;
import com.cn.talvonia.taxtemplatebase.common.title.imps.ImageTitleMenu;
import com.cn.talvonia.taxtemplatebase.common.title.imps.TxtTitleMenu;

import java.util.HashMap;

public class TitleManager {
	private View mParentView;
	private View.OnClickListener mListener;
	/**
	 * Holds only the menu views added while a listener was present; a repeated tag replaces the
	 * earlier entry.
	 */
	private HashMap<String,View> mViewList = new HashMap<>();
	private ViewHolder mViewHolder;

	private TitleManager(View view,View.OnClickListener l) {
		this.mParentView = view;
		mViewHolder = new ViewHolder() ;
		mListener = l;
	}
	public static TitleManager obtain(View view,View.OnClickListener l){
		return new TitleManager(view,l);
	}

	public void onAddMenu(int res, TitleDirect direct, TitleType type, String tag) {
		// Resource ids not above zero add nothing; directions other than LEFT and RIGHT are
		// ignored.
		if(mParentView!=null&&res>0){
			if(direct.equals(TitleDirect.LEFT)){
				this.onAddTitle (res, (ViewGroup) mViewHolder.findViewById
						(mParentView, R.id.linear_left_container), type, tag);
			}else if(direct.equals(TitleDirect.RIGHT)){
				this.onAddTitle (res, (ViewGroup) mViewHolder.findViewById
						(mParentView,R.id.linear_right_container), type, tag);
			}
		}
	}

	public void onSetTitle(Object title) {
		if(mParentView!=null&&title!=null) {
			TextView text = (TextView) mViewHolder.findViewById(mParentView, R.id.tv_center_title);
			if(text!=null){
				if(title instanceof String){
					text.setText ((String)title);
				}else if(title instanceof Integer){
					// An Integer is treated as a string resource id, unlike the String branch,
					// which shows the text itself.
					text.setText (((Integer) title).intValue ());
				}
			}
		}
	}

	public void onSetBgColor(int color) {
		// The value is used as a background resource id, not a color value, and only positive ids
		// are applied.
		if(mParentView!=null&&color>0){
			mParentView.setBackgroundResource(color);
		}
	}


	public void setVisible(String tag,boolean isVisable) {
		if(mViewList.containsKey(tag)){
			// Unknown tags are ignored; hiding uses GONE so the remaining menu views close up.
			mViewList.get(tag).setVisibility(isVisable?View.VISIBLE:View.GONE);
		}
	}

	private void onAddTitle(int res, ViewGroup parentView, TitleType type, String tag) {
		if(parentView==null) {
			return;
		}
		if(type.equals(TitleType.IMG)){
			this.onAddTitle(new ImageTitleMenu(res), parentView, tag);
		}else if(type.equals(TitleType.TEXT)){
			this.onAddTitle(new TxtTitleMenu(res), parentView, tag);
		}
	}

	private void onAddTitle(IAddTitleMenu iTitleMenu, ViewGroup mParentView, String tag) {
		if(iTitleMenu!=null) {
			View view = iTitleMenu.doAddView(mParentView, tag);
			if(view!=null){
				// Without a listener the view is still added but is not registered, so setVisible
				// cannot reach it.
				if(mListener!=null){
					view.setOnClickListener(mListener);
					mViewList.put(tag,view);
				}
			}
		}
	}

	private class ViewHolder {
		HashMap<Integer, View> mViewStack = new HashMap<>();
		public View findViewById(View view, int resourceId) {
			if(view!=null&&resourceId > 0) {
				// Only found views are cached; a missing id is looked up again on the next call.
				if(!mViewStack.containsKey(resourceId)){
					View foundView = view.findViewById(resourceId);
					if(foundView!=null){
						mViewStack.put(resourceId,foundView);
						return  foundView ;
					}else{
						return foundView ;
					}
				}else{
					return  mViewStack.get(resourceId) ;
				}
			}
			return null ;
		}
	}
}
