/*
 * Fragment counterpart of the activity base. Navigation goes through SwitchController: open
 * requests carry the fragment itself, and finish requests carry the host activity as context.
 * Toasts go to ToastTools for String or Integer values, while loading and dialog calls do nothing.
 */
package com.app.baseframework.base.mvp.imp;

import com.app.baseframework.base.BaseFragment;
import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.toast.ToastTools;

public abstract class SYBaseFragment extends BaseFragment implements IViewBase {

    @Override
    public void openActivity(AcSwitchBean switchBean) {
        if (switchBean != null) {
            // The fragment is attached rather than a context, unlike finish requests, which
            // receive the host activity.
            switchBean.setFragment(this);
            SwitchController.switchActivity(switchBean);
        }
    }

    @Override
    public void openActivity(Class<?> switchClass) {
        if (switchClass != null) {
            openActivity(AcSwitchBean.obtain().addActivity(switchClass));
        }
    }

    @Override
    public void finishActivity(AcFinishBean finishBean) {
        if (finishBean != null) {
            // getActivity() returns null while the fragment is detached, and the bean then
            // receives a null context.
            finishBean.addContext(getActivity());
            SwitchController.switchActivity(finishBean);
        }
    }

    @Override
    public void iShowToast(Object object) {
        if (object instanceof String) {
            ToastTools.showToast(object.toString());
        } else if (object instanceof Integer) {
            ToastTools.showToast((int) object);
        }
    }

    @Override
    public void iShowLoading(boolean flag) {
    }

    @Override
    public void iShowDialog(Object object) {
    }
}
