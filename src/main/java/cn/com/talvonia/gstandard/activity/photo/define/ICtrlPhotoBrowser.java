package cn.com.talvonia.gstandard.activity.photo.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * description: PhotoBrowser 控制层-基类
 */
public interface ICtrlPhotoBrowser extends ICtrlBase {
}
