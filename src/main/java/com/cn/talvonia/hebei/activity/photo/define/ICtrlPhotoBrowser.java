/*
 * Controller contract for the photo browser, declaring nothing beyond ICtrlBase.
 */
package com.cn.talvonia.hebei.activity.photo.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlPhotoBrowser extends ICtrlBase {

	
}
