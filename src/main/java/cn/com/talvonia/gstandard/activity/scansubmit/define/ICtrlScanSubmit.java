/*
 * Controller contract for the scan-and-upload page. It covers reading the intent extras, creating
 * a photo path, handling activity results, and submitting, deleting and reporting the outcome of
 * the photo uploads.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.define;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

/**
 * desc: 标准化页面 Ctrl （拍照上传）
 */
public interface ICtrlScanSubmit {

    /**
     * 解析二维码信息、上传地址及上传后跳转类型
     */
    void parserExtra(Intent intent);

    /**
     * 生成拍照图片的保存路径
     */
    String createUidPath();

    void iActivityResult(int requestCode, int resultCode, Intent data);

    void sumbitPhotos(Context context);

    void submitFailure(String filure);

    void submitSuccess();

    void deletePhoto(PhotoBean photoBean);
}
