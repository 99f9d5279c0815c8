/*
 * Sits between the home view and its model: it builds its own ModelHomeFragmentImp, forwards the
 * tax-guide request only while a user is logged in, and relays success or failure back to the
 * view.
 */
package com.cn.talvonia.hebei.fragment.homefragment.imps;

import com.cn.talvonia.hebei.fragment.homefragment.bean.TaxGuiderBean;
import com.cn.talvonia.hebei.fragment.homefragment.define.ICtrlHomeFragment;
import com.cn.talvonia.hebei.fragment.homefragment.define.IModelHomeFragment;
import com.cn.talvonia.hebei.fragment.homefragment.define.IViewHomeFragment;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.List;

public class CtrlHomeFragmentImp implements ICtrlHomeFragment {

    private IViewHomeFragment mView;
    private IModelHomeFragment mModel;

    public CtrlHomeFragmentImp(IViewHomeFragment mView) {
        this.mView = mView;
        this.mModel = new ModelHomeFragmentImp(this);
    }

    @Override
    public void iFailure(String msg) {
        // In this order, the loading indicator is hidden, the message is toasted, and the view is
        // told to clear its tax-guide area.
        mView.iShowLoading(false);
        mView.iShowToast(msg);
        mView.resultTaxGuiderFailure();
    }

    @Override
    public void requestTaxGuider() {
        // With no logged-in user nothing is requested, so neither result callback fires.
        if (UserManager.getInstance().isLoginStatus())
            mModel.requestTaxGuider(UserManager.getInstance().getToken());
    }

    @Override
    public void resultTaxGuiderSuccess(List<TaxGuiderBean> list) {
        mView.resultTaxGuiderSuccess(list);
    }


}
