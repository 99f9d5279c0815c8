/*
 * Checks the server-side single sign-on session for a ticket and brings local login state into
 * line with the reply. run() sends the request tagged SSO_LOGIN_INFO with this object as listener,
 * so the rest of the work happens in the callbacks. A successful, populated reply refreshes the
 * current user, current company and company list in UserManager. Any other parsed reply logs the
 * user out locally, posts a LogoutEvent and may close the activity passed in. Network failures are
 * only logged and leave the session as it was.
 */
package com.cn.talvonia.hebei.common.net.runnable;

import android.app.Activity;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.cn.talvonia.hebei.common.event.LogoutEvent;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.net.parser.bean.HttpSSLoginParserBean;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.hebei.common.utils.sharedprefs.SharedPrefsUtils;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;

public class SsoLoginInfoRunnable implements Runnable, INetResultListener {
    /**
     * Ticket sent to the server; it is the only request parameter and is fixed at construction.
     */
    private String tgc;
    /**
     * Activity that may be finished on logout, when it is the tax web view and LOGIN_NEED is set.
     */
    private Activity activity;

    public SsoLoginInfoRunnable(String tgc, Activity activity) {
        this.tgc = tgc;
        this.activity = activity;
    }


    @Override
    public void run() {
        // Returns at once; the result arrives later through iResultSuccess or iResultFailure.
        NetMethods.getSsoLoginInfo("SSO_LOGIN_INFO", tgc, this);
    }

    @Override
    public void iResultStart(String netCode) {

    }

    @Override
    public void iResultSuccess(NetResponse response, String netCode) {
        Logger.i("SsoLoginInfoRunnable iResultSuccess ===+++");
        if (response != null) {
            try {
                // Replies whose result is absent or of another type are ignored, so the local
                // session stays untouched.
                if (response.getResult() != null && response.getResult() instanceof HttpSSLoginParserBean) {
                    HttpSSLoginParserBean parser = (HttpSSLoginParserBean) response.getResult();

                    if (parser != null) {
                        // A reply counts as a live session only if success is true and data is
                        // present; success with null data takes the logout branch.
                        if (parser.success && parser.data != null) {
                            Logger.i("SsoLoginInfoRunnable iResultSuccess  没注销  ===+++");
                            // Changes the stored user object in place and then sets it back. The
                            // cast assumes the current user is a UserCommonBean; a
                            // ClassCastException here is caught below.
                            UserCommonBean userBean = (UserCommonBean) UserManager.getInstance().getCurrentUser();
                            userBean.userBean = parser.data.userInfo;
                            UserManager.getInstance().setCurrentUser(userBean);
                            UserManager.getInstance().setCurrentCompany(parser.data.nsrInfo);
                            UserManager.getInstance().setCompanyList(parser.data.nsrInfoList);
                        } else {
                            Logger.i("SsoLoginInfoRunnable iResultSuccess  注销  ===+++");
                            // Local state is cleared before the event is posted, so listeners
                            // already see the user as logged out.
                            UserManager.getInstance().setLogout();
                            /**
                             * 广播退出登录
                             */
                            EventBus.getDefault().post(new LogoutEvent());

                            // The activity is closed only when all three checks hold: it is not
                            // null, LOGIN_NEED is stored as true, and its local class name equals
                            // the given name. The flag defaults to false when unset.
                            boolean login = SharedPrefsUtils.getValue(activity, "LOGIN_NEED", false);
                            if (activity != null && login && activity.getLocalClassName().equals("com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView")) {
                                activity.finish();
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Any exception while applying the reply is logged and swallowed, so an update cut
                // short partway through can remain.
                Logger.e(e, "SsoLoginInfoRunnable iResultSuccess error");
            }
        }

    }

    @Override
    public void iResultFailure(NetException e, String netCode) {
        // A failure changes no state; the user keeps whatever login state was held before.
        Logger.i("SsoLoginInfoRunnable iResultFailure ===+++");

    }
}
