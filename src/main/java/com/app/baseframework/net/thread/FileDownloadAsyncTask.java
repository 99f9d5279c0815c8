/*
 * Runs a file download off the UI thread. It notifies the listener of the start, runs the request
 * stack and, on HTTP 200, offers the response to the listener first. Only when the listener
 * returns false is the entity streamed into a file under the external-storage download directory,
 * after which the listener receives the saved path. Every exception is printed and swallowed, so
 * an error or a non-200 status produces no finish callback.
 */
package com.app.baseframework.net.thread;

import android.os.AsyncTask;
import android.os.Environment;

import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetRequestStack;
import com.app.baseframework.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

/**
 * 文件下载的异步任务类
 * 
 */
public class FileDownloadAsyncTask extends AsyncTask<Void, Void, Void>
{
	/** 网络请求栈 */
	private INetRequestStack mStack;
	/** 文件下载在开始和结束时需要监听这些，便于进行一些信息更新操作 */
	private IFileNetResultListener mListener;
	/** 文件本地保存路径 */
	private String mLocalPath;
	/** 下载路径 */
	private String mUrl;

	public FileDownloadAsyncTask(INetRequestStack stack, IFileNetResultListener callback, String url)
	{
		mStack = stack;
		mListener = callback;
		mUrl = url;
		// The path is a directory ending in a slash; saveFileToLocal later appends the file name
		// to this field.
		mLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/exampleapp/download/";
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{
		try
		{
			if (mListener != null)
			{
				mListener.iFileDownloadStart(mUrl);
			}

			// A non-200 status skips saving and sends no callback at all.
			HttpResponse response = mStack.startRequest();

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				// 监听者未自己解析时，保存文件到本地路径
				if (mListener != null && !mListener.iFileDownloadGetResult(mUrl, response))
				{
					saveFileToLocal(response);
				}
			}
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 下载文件并保存到SD卡中
	 * 
	 * @param response
	 * @throws Exception
	 */
	private void saveFileToLocal(HttpResponse response) throws Exception
	{
		URL absUrl = new URL(mUrl);
		String filename = "Default";

		if (filename.length() < 1)
		{
			filename = absUrl.getFile();
		}
		// The directory and file name are joined here, for example ".../exampleapp/download/" plus
		// "Default" gives ".../exampleapp/download/Default".
		mLocalPath += filename;

		long totalSize = response.getEntity().getContentLength();
		InputStream is = response.getEntity().getContent();

		readStream(is, totalSize, mLocalPath);

		if (mListener != null)
		{
			// This is reached even when the entity stream was null and no file was written.
			mListener.iFileDownloadFinish(mLocalPath, "");
		}
	}

	/**
	 * 将数据流写入本地文件
	 * 
	 * @param inStream
	 * @param totalSize
	 * @param root
	 * @throws Exception
	 */
	private void readStream(InputStream inStream, long totalSize, String root) throws Exception
	{
		// With a null stream, nothing is created or written.
		if (inStream != null)
		{
			FileOutputStream opt = new FileOutputStream(FileUtil.getFile(root));
			BufferedOutputStream outStream = new BufferedOutputStream(opt);
			byte[] buffer = new byte[1024];
			int len;

			// The copy runs in 1024-byte chunks until read returns -1 at end of stream; len bytes
			// are written each time because the last chunk may be partial.
			while ((len = inStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, len);
			}

			outStream.close();
			opt.close();
			inStream.close();
		}
	}
}
