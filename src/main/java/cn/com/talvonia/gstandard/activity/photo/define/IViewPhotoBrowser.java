/*
 * Callbacks through which the photo controller shows the photo list from a start index and reveals
 * deletion.
 */
package cn.com.talvonia.gstandard.activity.photo.define;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import java.util.ArrayList;

/**
 * description: PhotoBrowser 视图层-基类
 */
public interface IViewPhotoBrowser {
    void displayPhoto(ArrayList<PhotoBean> beanArrayList, int index);

    void displayDeleteButton();
}
