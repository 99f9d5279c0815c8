/*
 * View contract the photo controller drives: show the photo list starting at a chosen index, and
 * show a delete button in the title bar.
 */
package com.cn.talvonia.hebei.activity.photo.define;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import java.util.ArrayList;

public interface IViewPhotoBrowser {
	/*
     * 显示图片
     */
    void displayPhoto(ArrayList<PhotoBean> beanArrayList, int selected);

	/*
     * 显示按钮
     */
    void displayDeleteButton();
}
