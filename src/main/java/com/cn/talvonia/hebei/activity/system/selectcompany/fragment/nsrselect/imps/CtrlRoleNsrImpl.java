/*
 * Controller that sits between the company-list view and ModelRoleNsrImpl. Both request methods
 * show loading, store the chosen company in mCompany, and call the model with the user token and
 * the company id; the model then calls back the result methods. A successful switch applies
 * mCompany as the current company, posts the events, refreshes the dynamic layout, finishes the
 * activity, and finally notifies the view. The view is held weakly for loading and finishing, and
 * strongly for the forwarded results.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.imps;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define.ICtrlRoleNsr;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define.IModelRoleNsr;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define.IViewRoleNsr;
import com.cn.talvonia.hebei.common.event.SwitchCompanyEvent;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.bundle.account.bean.CompanyBean;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

public class CtrlRoleNsrImpl extends SYBaseController implements ICtrlRoleNsr {

    /**
     * Never reassigned after the constructor, so the null checks below never fail on it.
     */
    private WeakReference<IViewRoleNsr> mView;
    private IModelRoleNsr mModel;
    /**
     * Last company passed to either request method. resultNsrSelectSuccess applies whichever
     * company was stored most recently.
     */
    private CompanyBean mCompany;
    /**
     * Strong reference to the same view; used for the forwarded result callbacks.
     */
    private IViewRoleNsr mView2;

    public CtrlRoleNsrImpl(IViewRoleNsr iViewRoleNsr) {
        mView = new WeakReference<IViewRoleNsr>(iViewRoleNsr);
        mView2 = iViewRoleNsr;
        // The model gets this controller as its callback target.
        mModel = new ModelRoleNsrImpl(this);
    }

    @Override
    public void requestNsrSelect(CompanyBean companyBean) {
        // A null companyBean does nothing: no loading is shown and no request is sent.
        if (mView != null && companyBean != null) {
            mView.get().iShowLoading(true);
            mCompany = companyBean;
            // The company id is passed as the model's djxh argument.
            mModel.requestNsrSelect(UserManager.getInstance().getToken(), mCompany.getCompanyId());
        }
    }

    @Override
    public void resultNsrSelectSuccess() {
        if (mView!=null){
            // Set before the events are posted, so anything reading UserManager while handling
            // them already sees the new company.
            UserManager.getInstance().setCurrentCompany(mCompany);
            mView.get().iShowLoading(false);
            // mCompany must be the hebei CompanyBean subtype, or this cast throws
            // ClassCastException.
            EventBus.getDefault().post(new SwitchCompanyEvent((com.cn.talvonia.hebei.common.user.bean.CompanyBean) mCompany));
            // Checks for layout updates using the tag for the current user type, which may have
            // changed with the switch.
            DynamicUtil.checkViewUpdate(GStandardManager.INSTANCE.dynamicNetRequest(GStandardUserTypeUtil.INSTANCE.getCurrentDynamicTag()));
            EventBus.getDefault().post(new LogInOutEvent(true));
            ToastTools.showToast("切换身份成功");
            mView.get().finishActivity(AcFinishBean.obtain());
            // Runs after finishActivity has been requested; the fragment reads the now-current
            // company here.
            mView2.resultNsrSelectSuccess();
        }
    }

    @Override
    public void resultNsrSelectFailure(String reason) {
        // Also receives failures of the QySmrzxx request, because the model routes every failure
        // here.
        mView.get().iShowLoading(false);
        ToastTools.showToast(reason);
    }

    @Override
    public void requestQySmrzxx(CompanyBean companyBean) {
        // Same guard as requestNsrSelect. This also overwrites mCompany, so the confirmed switch
        // uses this company.
        if (mView != null && companyBean != null) {
            mView.get().iShowLoading(true);
            mCompany = companyBean;
            mModel.requestQySmrzxx(UserManager.getInstance().getToken(), mCompany.getCompanyId());
        }
    }

    @Override
    public void resultQySmrzxxSuccess(Object data) {
        // Hands the raw response to the view; loading is not hidden here.
        mView2.resultQySmrzxxSuccess(data);
    }

    @Override
    public void resultQySmrzxxFailure(String reason) {
        mView2.resultQySmrzxxFailure(reason);
    }
}
