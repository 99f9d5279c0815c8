package cn.com.talvonia.smganalytics.winwin.utils;

import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinStorageBean;

/**
 * 一批缓存事件达到上传数量并被锁定时回调
 */
public interface IUploadSizeListener {

    /**
     * @param analytics17WinStorageBean 已锁定待上传的一批事件
     */
    void startUpload(Analytics17WinStorageBean analytics17WinStorageBean);
}
