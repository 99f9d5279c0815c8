/*
 * Uploads the photos through NetMethods under the tag "submitPhoto", acting as its own result
 * listener, and forwards the outcome to the controller.
 */
package com.cn.talvonia.hebei.activity.scansubmit.imps;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.cn.talvonia.hebei.activity.scansubmit.define.ICtrlScanSubmit;
import com.cn.talvonia.hebei.activity.scansubmit.define.IModelScanSubmit;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.orhanobut.logger.Logger;

import java.util.List;

public class ModelScanSubmitImps extends AppMvpBaseModel implements IModelScanSubmit, INetResultListener {

    private ICtrlScanSubmit iPresent;

    public ModelScanSubmitImps(ICtrlScanSubmit present) {
        this.iPresent = present;
    }

    @Override
    public void submitPhoto(List<PhotoBean> photos, String qrCodeInfo) {
        NetMethods.submitPhoto("submitPhoto", photos, qrCodeInfo, this);
    }

    @Override
    protected void onNetSuccess(String tag, Object result) {
        Logger.i("扫码上传");
        // submitSuccess posts its work through the controller's Handler before touching the view.
        iPresent.submitSuccess();
    }

    @Override
    protected void onNetFailure(String tag, NetException ex) {
        Logger.e(ex.toString());
        // Only the exception's message text is passed on; the controller shows it as a toast.
        iPresent.submitFailure(ex.getMsgInfo());
    }
}
