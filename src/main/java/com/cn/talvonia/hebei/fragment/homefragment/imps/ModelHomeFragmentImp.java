/*
 * Sends the tax-guide network request under the tag "TAX_GUIDER" and routes the outcome to the
 * controller. onNetSuccess casts the result to a list and passes it on. A failed cast, or any
 * exception thrown while the controller handles the list, becomes a failure with a fixed message.
 */
package com.cn.talvonia.hebei.fragment.homefragment.imps;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.fragment.homefragment.bean.TaxGuiderBean;
import com.cn.talvonia.hebei.fragment.homefragment.define.ICtrlHomeFragment;
import com.cn.talvonia.hebei.fragment.homefragment.define.IModelHomeFragment;

import java.util.ArrayList;

public class ModelHomeFragmentImp extends AppMvpBaseModel implements IModelHomeFragment {

    private ICtrlHomeFragment mCtrl;

    public ModelHomeFragmentImp(ICtrlHomeFragment mCtrl) {
        this.mCtrl = mCtrl;
    }

    @Override
    protected void onNetSuccess(String tag, Object result) {
        // Success results with any other tag are ignored.
        if (tag.equals("TAX_GUIDER")) {
            try {
                ArrayList<TaxGuiderBean> value = (ArrayList<TaxGuiderBean>) result;
                mCtrl.resultTaxGuiderSuccess(value);
            } catch (Exception e) {
                onNetFailure(tag, new NetException("获取办税指引失败", ""));
            }
        }
    }


    @Override
    protected void onNetFailure(final String tag, final NetException exception) {
        // Every failure, whatever its tag, reaches the controller only as its message text.
        mCtrl.iFailure(exception.getMessage());
    }

    @Override
    public void requestTaxGuider(String token) {
        // This model is passed as the listener together with the tag that onNetSuccess checks.
        NetMethods.getTaxGuider(token, "TAX_GUIDER", this);
    }

}
