/*
 * Runs a request stack on a background thread and relays its lifecycle to a listener on the UI
 * thread through publishProgress. A start code is sent first, then either success with the
 * NetResponse or failure with a NetException. When built with a Context, a progress dialog is
 * shown before the work and dismissed when it finishes or is cancelled. On success, failure or
 * cancel, the key given through setUuid is removed from the NetQueue singleton. A response whose
 * result is itself a NetException is reported as a failure.
 */
package com.app.baseframework.net.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.baseframework.net.NetQueue;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResponseStack;
import com.app.baseframework.net.define.INetResultListener;

/**
 * 网络 数据异步请求类
 * 
 */
public class NetAsyncTask extends AsyncTask<Void, Object, Void>
{
	/** 网络请求操作提示框 */
	private ProgressDialog mProgressDialog = null;
	/** 网络请求栈 */
	private INetResponseStack mStack;
	/** Activity回调接口，对请求的开始、结果进行回调监听 */
	private INetResultListener mListener;
	/** 请求起始状态码 */
	private static final int HTTP_START = 0x10001;
	/** 请求成功状态码 */
	private static final int HTTP_SUCCESS = 0x10002;
	/** 请求失败状态码 */
	private static final int HTTP_FAILURE = 0x10003;
	/** 页面标识 */
	private String mTag;
	/** 上下文 */
	private Context mContext = null;
	/** 请求队列的 唯一标识 */
	private String mUuid;

	public NetAsyncTask(Context context, INetResponseStack stack, INetResultListener callback, String tag)
	{
		mListener = callback;
		mStack = stack;
		mTag = tag;
		mContext = context;
	}

	/**
	 * Without a Context, onPreExecute shows no dialog.
	 */
	public NetAsyncTask(INetResponseStack stack, INetResultListener callback, String tag)
	{
		mListener = callback;
		mStack = stack;
		mTag = tag;
	}

	/**
	 * 设置 队列 请求时的给定id
	 * 
	 * @param uuid
	 */
	public void setUuid(String uuid)
	{
		mUuid = uuid;
	}

	@Override
	protected void onPreExecute()
	{
		if (mContext != null)
		{
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Void result)
	{
		if (mContext != null && mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			// The Context reference is dropped once the dialog is dismissed.
			mContext = null;
		}
	}

	@Override
	protected void onCancelled()
	{
		// AsyncTask calls onCancelled instead of onPostExecute, so the queue removal and dialog
		// dismissal happen here too.
		NetQueue.getInstance().removeQueue(mUuid);
		if (mContext != null && mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mContext = null;
		}
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{
		try
		{
			// publishProgress delivers its values to onProgressUpdate on the UI thread, and the
			// int code is boxed to the Integer that onProgressUpdate casts.
			publishProgress(HTTP_START);

			NetResponse response = mStack.startRequest();

			publishProgress(HTTP_SUCCESS, response);
		} catch (NetException netex)
		{
			publishProgress(HTTP_FAILURE, netex);
		} catch (Exception ex)
		{
			// Any other exception becomes a generic NetException with code "A9000", so the failure
			// callback always receives a NetException.
			publishProgress(HTTP_FAILURE, new NetException("Can not connect to the service,please check!", "A9000"));
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		// Updates that arrive after cancellation are dropped, so the listener gets no callbacks
		// once the task is cancelled.
		if (isCancelled())
		{
			return;
		}

		// Every publishProgress call puts an int code first, so this cast holds. The comparisons
		// below unbox it and therefore compare values.
		Integer httpState = (Integer) values[0];
		NetResponse response;
		NetException exception;

		if (httpState.intValue() == HTTP_START && mListener != null)
		{

			mListener.iResultStart(mTag);
		} else if (httpState == HTTP_SUCCESS)
		{
			// The task leaves the queue before the listener is notified.
			NetQueue.getInstance().removeQueue(mUuid);
			response = (NetResponse) values[1];

			// A response carrying a NetException as its result is routed to iResultFailure even
			// though the request itself completed.
			if (response.getResult() instanceof NetException)
			{
				if (mListener != null)
				{
					mListener.iResultFailure((NetException) response.getResult(), mTag);
				}
			} else
			{
				if (mListener != null)
				{
					mListener.iResultSuccess(response, mTag);
				}
			}
		} else if (httpState == HTTP_FAILURE)
		{
			NetQueue.getInstance().removeQueue(mUuid);
			exception = (NetException) values[1];

			if (mListener != null)
			{
				mListener.iResultFailure(exception, mTag);
			}
		}

	}
}
