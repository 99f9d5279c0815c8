/*
 * View contract for the scan-upload screen: render the photo grid and switch to the
 * continue-adding layout.
 */
package com.cn.talvonia.hebei.activity.scansubmit.define;

import com.app.baseframework.base.mvp.define.IViewBase;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import java.util.List;

public interface IViewScanSubmit extends IViewBase {

    void iShowGridView(List<PhotoBean> photos);

    void iSwitchToFronPage();
}
