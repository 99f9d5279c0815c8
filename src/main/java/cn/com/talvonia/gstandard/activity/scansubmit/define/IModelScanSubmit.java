/*
 * Model contract for the upload: send the photo list together with the scanned QR code
 * information.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.define;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import java.util.List;

/**
 * desc: 标准化页面 Model （拍照上传）
 */
public interface IModelScanSubmit {

    void submitPhoto(List<PhotoBean> photoDatList, String qrCodeInfo);
}
