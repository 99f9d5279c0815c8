/*
 * View contract for the upload page: show the photo grid, switch page after success and show a
 * tip. It extends IViewBase.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.define;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

/**
 * desc: 标准化页面 View （拍照上传）
 */
public interface IViewScanSubmit extends IViewBase {

    /**
     * 显示图片列表，最后一项为添加按钮
     */
    void iShowGridView(List<PhotoBean> showPhotoList);

    /**
     * 上传成功后切换页面，uploadType 为 1 时返回上一页
     */
    void iSwitchToFronPage(int uploadType);

    void showTip(String filure);
}
