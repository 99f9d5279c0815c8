/*
 * Bottom popup with three buttons, all wired to one click listener from the caller, which must
 * tell them apart by view id. Each onShow call inflates the layout into mRoot, looks up the
 * buttons and attaches the listener, then sets up the window and shows it.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.talvonia.gstandard.R;

import com.app.baseframework.view.popupwindow.BasePopupWindow;

public class TakePictureWindow extends BasePopupWindow {
	private View.OnClickListener onClickListener;
	private Button btnTakePhoto,btnChoosePhoto,btnCancle;
	
	/**
	 * The listener is only stored here; it reaches the buttons when onShow runs.
	 */
	public TakePictureWindow(View.OnClickListener onClickListener, Activity activity) {
		super(activity);
		this.onClickListener = onClickListener;
	}

	@Override
	public void onShow() {
		setAttr();
		setWindowLength(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		setContentView(R.layout.dialog_select_pic);
		// Must run after setContentView because the lookups search mRoot, and initOnClickListener
		// needs the buttons this fills in.
		initView();
		initOnClickListener();
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(false);
		setbackKeyListener();
		backgroundDark();
		showAtLocation(mRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void initView(){
		btnTakePhoto=(Button)mRoot.findViewById(R.id.btn_take_photo);
		btnChoosePhoto=(Button)mRoot.findViewById(R.id.btn_choose_photo);
		btnCancle=(Button)mRoot.findViewById(R.id.btn_cancel);
	}
	
	private void initOnClickListener(){
		btnTakePhoto.setOnClickListener(onClickListener);
		btnChoosePhoto.setOnClickListener(onClickListener);
		btnCancle.setOnClickListener(onClickListener);
	}

}
