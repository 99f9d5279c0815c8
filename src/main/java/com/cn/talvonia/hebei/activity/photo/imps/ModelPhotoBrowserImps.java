/*
 * Model for the photo browser that stores the controller passed in and has no other behaviour.
 */
package com.cn.talvonia.hebei.activity.photo.imps;

import com.cn.talvonia.hebei.activity.photo.define.ICtrlPhotoBrowser;
import com.cn.talvonia.hebei.activity.photo.define.IModelPhotoBrowser;

public class ModelPhotoBrowserImps implements IModelPhotoBrowser {

	private ICtrlPhotoBrowser mCtrl;

	public ModelPhotoBrowserImps(ICtrlPhotoBrowser mCtrl) {
		this.mCtrl = mCtrl;
	}
}
