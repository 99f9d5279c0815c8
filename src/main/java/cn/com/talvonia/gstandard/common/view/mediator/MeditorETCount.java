/*
 * Binds a phone number field to a request-code button. The button is enabled only when the field
 * holds exactly 11 characters and no countdown is running, and during the countdown the button
 * shows the remaining seconds. A single Runnable posted on a Handler holds the whole state
 * machine: each run reads current_count and the two flags, then begins the count at 60, ticks it
 * down, or finishes and restores the button text. start() and stop() only set the force-stop flag
 * and repost that Runnable, so every change to the count happens inside run.
 */
package cn.com.talvonia.gstandard.common.view.mediator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.MenuItemView;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 1：MenuItemView的countdown计时器
 * <p/>
 * 2：支持方法
 * <p/>
 * start() 开始计时
 * stop() 强制停止计时
 * setText(String str) 设置text
 * getText() 获取text
 *
 */
public class MeditorETCount implements TextWatcher
{
	private static final int MAX_COUNT_NUMBER = 60;
	private MenuItemView mEditText;
	private Button mView;
	private ICtrlBase ctrlBase;

	private int current_count = -1;
	private boolean isCounting  = false;
	private boolean isForceStop = false;

	/**
	 * Private, so instances come only from obtain().
	 */
	private MeditorETCount()
	{
	}

	public static MeditorETCount obtain()
	{
		return new MeditorETCount();
	}

	public void binder(Context context, int menuItemViewId, int countDownId)
	{
		// findViewById is called on the Activity, so any other Context is rejected up front.
		if (!(context instanceof Activity))
			throw new IllegalArgumentException(" Context must be instance of Activity");

		// 获取控件
		mEditText = (MenuItemView) ((Activity) context).findViewById(menuItemViewId);
		// Both ids must resolve to views of the cast types. The button starts disabled until the
		// field's text reaches 11 characters.
		mView = (Button) ((Activity) context).findViewById(countDownId);
		//添加MenuItemView监听
		mEditText.setTextWatcherListener(this);
		//设置countdown控件
		mView.setEnabled(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	//根据输入内容的长度和计时状态控制按钮的状态
	@Override
	public void afterTextChanged(Editable s)
	{
		// Text changes made while counting keep the button disabled, so it cannot request a new
		// code mid-count.
		if (s.toString().length() == 11 && !isCounting)
			setEnnable();
		else
			setDisable();
	}

	//开始计时
	public void start()
	{
		isForceStop = false;
		// Removing and then posting keeps a single pending run. If a count is already in progress,
		// run keeps ticking instead of restarting.
		mHandler.removeCallbacks(countRunnable);
		mHandler.post(countRunnable);
	}

	//强制停止计时
	public void stop()
	{
		isForceStop = true;
		mHandler.removeCallbacks(countRunnable);
		mHandler.post(countRunnable);
	}

	//获取MenuItemView中的text
	public String getText()
	{
		return mEditText.getEditText();
	}

	//设置MenuItemView中的text
	public void setText(String text)
	{
		mEditText.setEditText(text);
	}

	// 启用控件并设置文字样式
	private void setEnnable()
	{
		mView.setEnabled(true);
		mView.setTextAppearance(mView.getContext(), R.style.count_down_ennable_style);
	}

	// 禁用控件并设置文字样式
	private void setDisable()
	{
		mView.setEnabled(false);
		mView.setTextAppearance(mView.getContext(), R.style.count_down_disable_style);
	}

	private Handler mHandler = new Handler();
	Runnable countRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (isForceStop)
			{
				// Inside the Runnable, stop() resolves to its own stop, which finishes the count.
				// When nothing is counting, nothing changes.
				if(isCounting)
				stop();
				return;
			}

			// -1 means idle, so a start request begins a fresh count. Values from 1 to 60 while
			// counting advance by one tick.
			if (current_count < 0)
			{
				start();
			}
			else if (current_count == 0)
			{
				finish();
			}
			else if (current_count > 0 && current_count <= MAX_COUNT_NUMBER && isCounting)
			{
				running();
			}
		}

		private void start()
		{
			// 60 is shown at once, then 59 down to 0 one second apart, and the tick after 0 calls
			// finish, about 61 seconds in all.
			current_count = MAX_COUNT_NUMBER;
			setDisable();
			mView.setText(current_count + "");
			isCounting = true;
			mHandler.postDelayed(countRunnable, 1000);
		}

		private void finish()
		{
			current_count = -1;
			isCounting = false;
			// After a count ends, the button is enabled again only if the field still holds 11
			// characters.
			if (mEditText.getEditText().length() == 11)
				setEnnable();
			else
				setDisable();
			mView.setText(R.string.request_sms_code_standard);
		}

		private void running()
		{
			--current_count;
			mView.setText(current_count + "");
			mHandler.postDelayed(countRunnable, 1000);
		}

		public void stop()
		{
			finish();
		}
	};
}
