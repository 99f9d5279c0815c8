/*
 * Controller that reads the photo browser's launch extras and pushes them to the view. The boolean
 * "photoIsDetele" decides whether the delete button appears. The serialized "photoBeanList" and
 * the index "photoSelected" are passed to displayPhoto. It holds the view through a weak reference
 * and creates a model that keeps only a reference back to it.
 */
package com.cn.talvonia.hebei.activity.photo.imps;

import android.content.Intent;
import android.os.Bundle;

import com.cn.talvonia.hebei.activity.photo.define.ICtrlPhotoBrowser;
import com.cn.talvonia.hebei.activity.photo.define.IModelPhotoBrowser;
import com.cn.talvonia.hebei.activity.photo.define.IViewPhotoBrowser;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CtrlPhotoBrowserImps implements ICtrlPhotoBrowser {

	private WeakReference<IViewPhotoBrowser> mView;
	private IModelPhotoBrowser mModel;

	private boolean isDelete;
	private ArrayList<PhotoBean> photoBeanList;
	private int selected;

	public CtrlPhotoBrowserImps(IViewPhotoBrowser view) {
		this.mView = new WeakReference<>(view);
		mModel = new ModelPhotoBrowserImps(this);
	}

	@Override
	public void iStartParserBundle(Bundle bundle) {
		if (bundle != null) {
			// These keys must match what the launching screen put in the bundle; a missing boolean
			// reads as false, so no delete button is shown, and a missing index reads as 0.
			isDelete = bundle.getBoolean("photoIsDetele");
			if (isDelete) {
				mView.get().displayDeleteButton();
			}
            photoBeanList = (ArrayList<PhotoBean>) bundle
                    .getSerializable("photoBeanList");
            selected = bundle.getInt("photoSelected");
            // The list and index go straight to the view, which does its own range check on the
            // index.
            mView.get().displayPhoto(photoBeanList,selected);
        }
	}

	@Override
	public void iStartParserResult(int requestCode, int resultCode, Intent data) {

	}
}
