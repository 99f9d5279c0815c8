/*
 * Model for the photo upload. It hands the photo list and scanned code to
 * GStandardNetMethods.submitPhoto under a fixed tag, passing itself as listener, and turns the
 * network outcome into calls on the presenter given at construction.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.imps;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.define.IModelScanSubmit;
import cn.com.talvonia.gstandard.common.base.GStandardMvpBaseModel;
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import java.util.List;

/**
 * desc: 标准化页面 Model （拍照上传）
 */

public class ModelScanSubmitImps extends GStandardMvpBaseModel implements IModelScanSubmit, INetResultListener {

    public static final String SUBMIT_PHOTO = "submitPhoto";

    private ICtrlScanSubmit iPresent;

    public ModelScanSubmitImps(ICtrlScanSubmit present) {
        this.iPresent = present;
    }

    @Override
    public void submitPhoto(List<PhotoBean> photoDatList, String qrCodeInfo) {
        GStandardNetMethods.submitPhoto(SUBMIT_PHOTO, photoDatList, qrCodeInfo, this);
    }


    /**
     * The tag and the response data are both ignored, so any success reported to this model leads
     * to submitSuccess on the presenter.
     */
    @Override
    protected void onNetSuccess(String tag, Object data) {
        iPresent.submitSuccess();
    }

    /**
     * Passes only the exception's message text on to the presenter, which shows it as a toast.
     */
    @Override
    protected void onNetFailure(String tag, NetException ex) {
        iPresent.submitFailure(ex.getMsgInfo());
    }
}
