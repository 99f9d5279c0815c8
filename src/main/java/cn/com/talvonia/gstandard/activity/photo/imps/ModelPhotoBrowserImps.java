/*
 * Data layer for the photo browser, which only keeps the controller passed to its constructor.
 */
package cn.com.talvonia.gstandard.activity.photo.imps;

import cn.com.talvonia.gstandard.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.gstandard.activity.photo.define.IModelPhotoBrowser;

/**
 * description: PhotoBrowser 数据层-实现
 */
public class ModelPhotoBrowserImps implements IModelPhotoBrowser {

    private ICtrlPhotoBrowser mCtrl;

    public ModelPhotoBrowserImps(ICtrlPhotoBrowser iCtrlPhotoBrowser) {
        this.mCtrl = iCtrlPhotoBrowser;
    }
}
