/*
 * Activity base implementing IViewBase. Navigation requests are given this activity as context and
 * passed to SwitchController, toasts go to ToastTools, and a LoadingWindow created on first use
 * shows or hides a loading popup. Messages sent to mHandler are passed to the subclass's
 * handleMsg. Back presses are routed through finishActivity with a default finish bean, which
 * subclasses can replace with setDefaultCloseAction.
 */
package com.app.baseframework.base.mvp.imp;

import android.os.Handler;
import android.os.Message;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.popupwindow.LoadingWindow;
import com.app.baseframework.view.toast.ToastTools;

public abstract class SYBaseActivity extends BaseActivity implements IViewBase {

    private LoadingWindow loadingWindow = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMsg runs on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    /**
     * Obtained once per activity and used by onBackPressed unless it is replaced.
     */
    private AcFinishBean default_finishBean = AcFinishBean.obtain();

    public abstract void handleMsg(Message msg);

    @Override
    public void openActivity(AcSwitchBean switchBean) {
        if (switchBean != null) {
            switchBean.addContext(this);
            SwitchController.switchActivity(switchBean);
        }
    }

    @Override
    public void openActivity(Class<?> switchClass) {
        if (switchClass != null) {
            // Wraps the class in a fresh switch bean, then goes through the overload above so the
            // context is still added.
            openActivity(AcSwitchBean.obtain().addActivity(switchClass));
        }
    }

    @Override
    public void finishActivity(AcFinishBean finishBean) {
        if (finishBean != null) {
            finishBean.addContext(this);
            SwitchController.switchActivity(finishBean);
        }
    }

    @Override
    public void iShowToast(Object object) {
        // Only String and Integer values produce a toast; any other type, including null, is
        // ignored.
        if (object instanceof String) {
            ToastTools.showToast(object.toString());
        } else if (object instanceof Integer) {
            ToastTools.showToast((int) object);
        }
    }

    @Override
    public void iShowLoading(boolean flag) {
        // Created on first use, even for a hide call, and then kept for the life of the activity.
        if (loadingWindow == null) {
            loadingWindow = new LoadingWindow(this);
        }
        if (flag) {
            // The isShowing checks turn repeated show or hide calls into no-ops.
            if (!loadingWindow.isShowing()) {
                loadingWindow.onShow();
            }
        } else {
            if (loadingWindow != null && loadingWindow.isShowing()) {
                loadingWindow.dismiss();
            }
        }
    }

    @Override
    public void iShowDialog(Object object) {
    }

    public void setDefaultCloseAction(AcFinishBean finishBean){
        default_finishBean = finishBean;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so closing depends on what SwitchController does
        // with the bean; a null bean set through setDefaultCloseAction makes back do nothing.
        finishActivity(default_finishBean);
    }
}
