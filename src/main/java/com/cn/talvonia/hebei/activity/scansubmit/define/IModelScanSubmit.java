/*
 * Contract for the model that uploads the chosen photos together with the scanned code content.
 */
package com.cn.talvonia.hebei.activity.scansubmit.define;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import java.util.List;

public interface IModelScanSubmit {
    void submitPhoto(List<PhotoBean> photos, String qrCodeInfo);
}
