/*
 * Controller that runs the switch to personal identity between RoleUserFragment and
 * ModelRoleUserImpl. requestUserrSelect shows loading and passes the user's token to the model,
 * and the model then calls back resultNsrSelectSuccess or resultNsrSelectFailure. On success it
 * clears the current company, hides loading, posts the company-switch and login events, refreshes
 * dynamic layout for the current tag, shows a toast and finishes the view. On failure it hides
 * loading and shows the failure message.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.imps;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define.ICtrlRoleUser;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define.IModelRoleUser;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define.IViewRoleUser;
import com.cn.talvonia.hebei.common.event.SwitchCompanyEvent;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

public class CtrlRoleUserImpl extends SYBaseController implements ICtrlRoleUser{

    /**
     * The view is held weakly, so this controller, which the fragment creates as a field, does not
     * keep the fragment reachable.
     */
    private WeakReference<IViewRoleUser> mView ;
    private IModelRoleUser mModel;

    public CtrlRoleUserImpl(IViewRoleUser view){
        this.mView = new WeakReference<IViewRoleUser>(view);
        // The model gets this controller so that its network callbacks come back here.
        mModel = new ModelRoleUserImpl(this);
    }

    @Override
    public void requestUserrSelect() {
        if (mView != null){
            mView.get().iShowLoading(true);
            mModel.requestUserSelect(UserManager.getInstance().getToken());
        }
    }

    @Override
    public void resultNsrSelectSuccess() {
        IViewRoleUser view = mView != null ? mView.get() : null;
        if ( mView != null){
            UserManager.getInstance().setCurrentCompany(null);
            if (view != null) view.iShowLoading(false);
            EventBus.getDefault().post(new SwitchCompanyEvent(null));
            // Requests dynamic layout data for the tag of the current user type and hands the
            // result to checkViewUpdate.
            DynamicUtil.checkViewUpdate(GStandardManager.INSTANCE.dynamicNetRequest(GStandardUserTypeUtil.INSTANCE.getCurrentDynamicTag()));
            EventBus.getDefault().post(new LogInOutEvent(true));
            ToastTools.showToast("切换身份成功");
            if (view != null) view.finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void resultNsrSelectFailure(String msg){
        IViewRoleUser view = mView != null ? mView.get() : null;
        if (view != null){
            view.iShowLoading(false);
        }
        ToastTools.showToast(msg);
    }
}
