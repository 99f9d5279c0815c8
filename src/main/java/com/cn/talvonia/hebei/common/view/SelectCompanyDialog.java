/*
 * Dialog with a transparent background that lists CompanyBean items and reports the tapped one.
 * The adapter is built in the constructor over the same list that is later indexed by position, so
 * the callback gets the bean of the tapped row. onCreate sets the layout, sizes the window, and
 * wires the list and close icon; an item tap or the close icon dismisses the dialog.
 */
package com.cn.talvonia.hebei.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.common.adapter.SelectCompanyAdapter;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;

import java.util.List;

public class SelectCompanyDialog extends Dialog implements AdapterView.OnItemClickListener {
	ListView listView;
	List<CompanyBean> datas;
	SelectCompanyAdapter adapter;
	ImageView iv_close_dialog;

	/**
	 * Construction only prepares the adapter; the views do not exist until onCreate runs.
	 */
	public SelectCompanyDialog(Context context, List<CompanyBean> _datas) {
		super(context,R.style.dialog_background_transparent);
		datas = _datas;
		adapter = new SelectCompanyAdapter(context, datas,
				R.layout.item_select_company);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_company);
		// Must follow setContentView, because the findViewById calls inside search that layout.
		initView();
	}

	private void initView() {
		// 获取Dialog布局参数(即:控制Dialog的长和宽)
		Window dialogWindow = getWindow();
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的80%
		// Height is also taken from the width, so the window is square: on a 1080-pixel-wide
		// display both become 864.
		p.height = (int) (d.getWidth() * 0.8); // 高度也为屏幕宽度的80%
		getWindow().setAttributes(p); // 设置生效


		listView = (ListView) this.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		iv_close_dialog = (ImageView) this.findViewById(R.id.iv_close_dialog);
		iv_close_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCompanyDialog.this.dismiss();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The listener is optional; the dismiss below runs whether or not one is set.
		if (mDialogItemClickListener != null)
			mDialogItemClickListener.onItemClick(parent, view, position, id,	datas.get(position));
		dismiss();
	}

	OnDialogItemClickListener mDialogItemClickListener = null;
	public void setOnDialogItemClickListener(
			OnDialogItemClickListener _OnDialogItemClickListener) {
		mDialogItemClickListener = _OnDialogItemClickListener;
	}
	public interface OnDialogItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id,CompanyBean mCompanyBean);
	}

}
