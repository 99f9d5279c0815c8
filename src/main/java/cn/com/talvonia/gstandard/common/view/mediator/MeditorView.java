/*
 * Collects form views and reports, through an enable listener, whether every view passes a check
 * supplied by the caller. addView hooks the mediator into each view's change events, and every
 * text or checked change re-runs checkAllView and pushes the result. setOnMeditorListener also
 * pushes the current result at once.
 */
package cn.com.talvonia.gstandard.common.view.mediator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.view.MenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 耦合MenuItemView、CheckBox、TextView、控制Button是否可用
 * 1：添加单个需要耦合的控件
 * <p/>
 * 2：常用方法
 * setOnMeditorListener() 设置耦合结果监听
 *
 */
public class MeditorView implements TextWatcher, CompoundButton.OnCheckedChangeListener
{
	private List<View>      viewList = new ArrayList<>();//耦合的View集合
	/**
	 * Protected because MeditorCountDown reads it directly to push results when its countdown
	 * starts and ends.
	 */
	protected   onEnableListener   mEnableListener;
	private OnCheckViewListener mCheckViewListener;

	public static MeditorView obtain()
	{
		return new MeditorView();
	}

	public void addView(View view)
	{
		// CheckBox is a TextView subclass, so it must be tested before TextView; otherwise it
		// would get a text watcher instead of a checked listener. Other view types are kept in the
		// list but send no events.
		if (view instanceof MenuItemView)
			((MenuItemView) view).setTextWatcherListener(this);
		else if (view instanceof CheckBox)
			((CheckBox) view).setOnCheckedChangeListener(this);
		else if (view instanceof TextView)
			((TextView) view).addTextChangedListener(this);

		viewList.add(view);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (mEnableListener != null)
			mEnableListener.onEnable(checkAllView());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (mEnableListener != null)
			mEnableListener.onEnable(checkAllView());
	}

	/**
	 * Stops at the first view that fails. An empty list or a missing check listener yields true.
	 */
	public boolean checkAllView()
	{
		for (View view : viewList)
		{
			if (mCheckViewListener != null && !mCheckViewListener.onCheckView(view))
			{
				return false;
			}
		}
		return true;
	}

	public void setOnEnableListener(onEnableListener listener)
	{
		mEnableListener = listener;
	}

	public void setOnCheckViewListener(OnCheckViewListener listener)
	{
		mCheckViewListener = listener;
	}

	public void setOnMeditorListener(OnCheckViewListener checkViewListener, onEnableListener enableListener)
	{
		setOnCheckViewListener(checkViewListener);
		setOnEnableListener(enableListener);
		if (mEnableListener != null)
			mEnableListener.onEnable(checkAllView());
	}

	public interface onEnableListener
	{
		public void onEnable(boolean isEnable);
	}

	public interface OnCheckViewListener
	{
		public boolean onCheckView(View view);
	}
}
