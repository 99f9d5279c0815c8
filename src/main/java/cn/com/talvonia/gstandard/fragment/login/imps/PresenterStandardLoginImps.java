/*
 * Bridges the login view to a login router service looked up by path at construction. It forwards
 * code, role-list, agreement and login requests and turns each router callback into view calls
 * such as loading, dialogs, toasts and the countdown. When no router is configured, the
 * router-backed request methods return without effect and isInterceptSelectedRole answers false. A
 * successful login either finishes at once or first opens a post-login page for result, keeping
 * the response until loginSuccessActivityResult is called. Finishing posts a login event, sets a
 * result on the hosting Activity and closes it.
 */
package cn.com.talvonia.gstandard.fragment.login.imps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;
import cn.com.talvonia.gstandard.fragment.login.define.IPresenterStandardLogin;
import cn.com.talvonia.gstandard.fragment.login.define.IViewStandardLogin;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCodeCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRoleListCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRouter;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardXyqdCallback;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.simple.eventbus.EventBus;

public class PresenterStandardLoginImps implements IPresenterStandardLogin {
    private IViewStandardLogin mView;
    /**
     * loginSuccess casts this to Activity to set the result and finish, so it must be the hosting
     * Activity.
     */
    private Context context;
    /**
     * Set only when the login response names a post-login page; loginSuccessActivityResult reads
     * it later.
     */
    private LoginResponseBean routerAfterLoginResponse;
    /**
     * Stays null unless the config names a login request path that resolves to a registered
     * service.
     */
    private IStandardLoginRouter loginRouter = null;
    /**
     * Overwritten by the tgcCallBack of the code and role-list requests; it stays null until one
     * of them reports.
     */
    private String tgc;

    public PresenterStandardLoginImps(IViewStandardLogin view, Context context){
        this.mView = view;
        this.context = context;

        // Each link of the config chain is checked before the path is used, so a missing config,
        // router or empty path leaves loginRouter null instead of failing.
        if (GStandardManager.INSTANCE.getConfig() != null
                && GStandardManager.INSTANCE.getConfig().getRouter() != null
                && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getRouter().getLoginRequest())
                && SMGPathRouterBox.Companion.getInstance().getService(GStandardManager.INSTANCE.getConfig().getRouter().getLoginRequest()) != null) {
            loginRouter = (IStandardLoginRouter) SMGPathRouterBox.Companion.getInstance().getService(GStandardManager.INSTANCE.getConfig().getRouter().getLoginRequest());
        }
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {

    }

    @Override
    public void requestLoginCode(String routerId ,String type, LoginSmsCodeRequestBean loginSmsCodeRequestBean) {
        // Without a router the request is dropped silently, with no loading shown and no callback
        // to the view.
        if (loginRouter == null) {
            return;
        }
        // Image codes load without the spinner, while "sms" or any other type shows it;
        // requestLoginImageCodeSuccess still hides it, which is harmless.
        if (!TextUtils.equals(type, "image")) {
            mView.iShowLoading(true);
        }
        loginRouter.requestLoginCode(routerId, type, loginSmsCodeRequestBean, new IStandardLoginCodeCallback() {
            @Override
            public void requestLoginSmsCodeSuccess() {
                mView.iShowCountDown(true);
                mView.iShowLoading(false);
            }

            @Override
            public void requestLoginImageCodeSuccess(@NotNull String imageCaptch) {
                mView.getImageCaptchCodeSuccess(imageCaptch);
                mView.iShowLoading(false);
            }

            @Override
            public void requestLoginCodeFailure() {
                // Only an SMS failure resets the countdown, since only the SMS path starts one on
                // success.
                if (TextUtils.equals(type, "sms")) {
                    mView.iShowCountDown(false);
                }
                mView.iShowLoading(false);
            }

            @Override
            public void showLoading(boolean show) {
                mView.iShowLoading(show);
            }

            @Override
            public void showDialog(@NotNull String title, @NotNull String rightButton, @NotNull String rightButtonName, @NotNull Function0<Unit> rightCallback, @NotNull String leftButton, @NotNull Function0<Unit> leftCallback) {
                mView.showDialog(title, rightButton, rightButtonName, rightCallback, leftButton, leftCallback);
            }

            @Override
            public void tgcCallBack(@Nullable String tgc) {
                PresenterStandardLoginImps.this.tgc = tgc;
            }

            @Override
            public void showDialog(@NotNull String message) {
                mView.iShowDialog(message);
            }

            @Override
            public void showToast(@NotNull String message) {
                mView.iShowToast(message);
            }
        });
    }

    @Override
    public void requestLoginRoleList(String routerId, LoginRoleListRequestBean loginRoleListRequestBean) {
        if (loginRouter == null) {
            return;
        }
        // Every callback path below hides this spinner, success and failure alike.
        mView.iShowLoading(true);
        loginRouter.requestLoginRoleList(routerId,loginRoleListRequestBean, new IStandardLoginRoleListCallback() {
            @Override
            public void requestLoginRoleListSuccess(@NotNull ArrayList<StandardRoleBean> roleBeanList) {
                mView.iShowLoading(false);
                // An empty or null list only hides the spinner; the view is not told that no roles
                // came back.
                if(roleBeanList != null && roleBeanList.size() > 0){
                    mView.requestLoginRoleListSuccess(loginRoleListRequestBean, roleBeanList);
                }
            }

            @Override
            public void requestLoginRoleListFailure() {
                mView.iShowLoading(false);
            }

            @Override
            public void showDialog(@NotNull String title, @NotNull String rightButton, @NotNull String rightButtonName, @NotNull Function0<Unit> rightCallback, @NotNull String leftButton, @NotNull Function0<Unit> leftCallback) {
                mView.showDialog(title, rightButton, rightButtonName, rightCallback, leftButton, leftCallback);
            }

            @Override
            public void tgcCallBack(@Nullable String tgc) {
                PresenterStandardLoginImps.this.tgc = tgc;
            }

            @Override
            public void showDialog(@NotNull String message) {
                mView.iShowDialog(message);
            }

            @Override
            public void showToast(@NotNull String message) {
                mView.iShowToast(message);
            }
        });
    }

    @Override
    public void onXyqdEvent(Context context, GstandardAgreementUtil2 xyqdUtil, String routerId, LoginRequestBean loginRequestBean) {
        if (loginRouter == null) {
            return;
        }
        loginRouter.onXyqdEvent(context, xyqdUtil, routerId, loginRequestBean, new IStandardXyqdCallback() {
            @Override
            public void onComplete() {
                // When the agreement step completes, the login goes ahead with the same routerId
                // and request bean.
                requestLogin(routerId, loginRequestBean);
            }

            @Override
            public void showLoading(boolean show) {
                mView.iShowLoading(show);
            }

            @Override
            public void showDialog(@NotNull String title, @NotNull String rightButton, @NotNull String rightButtonName, @NotNull Function0<Unit> rightCallback, @NotNull String leftButton, @NotNull Function0<Unit> leftCallback) {
                mView.showDialog(title, rightButton, rightButtonName, rightCallback, leftButton, leftCallback);
            }

            @Override
            public void showDialog(@NotNull String message) {
                mView.iShowDialog(message);
            }

            @Override
            public void showToast(@NotNull String message) {
                mView.iShowToast(message);
            }
        });
    }

    @Override
    public Boolean isInterceptSelectedRole(Context context, StandardRoleBean roleBean) {
        if (loginRouter == null) {
            // Without a router, no selected role is intercepted.
            return false;
        }
        return loginRouter.isInterceptSelectedRole(context, roleBean);
    }

    @Override
    public void requestLogin(String routerId, LoginRequestBean loginRequestBean) {
        if (loginRouter == null) {
            return;
        }
        // Both requestLoginSuccess and requestLoginFailure hide this spinner; loginSuccess then
        // shows its own.
        mView.iShowLoading(true);
        loginRouter.requestLogin(routerId, loginRequestBean, new IStandardLoginCallback() {
            @Override
            public void requestLoginSuccess(@NotNull LoginResponseBean bean) {
                mView.iShowLoading(false);
                if (!TextUtils.isEmpty(bean.getRouterAfterLogin())) {
                    // finish the login once the post-login page returns
                    routerAfterLoginResponse = bean;
                    // The request code 0x9001 identifies this post-login page; the host is
                    // expected to call loginSuccessActivityResult when it returns.
                    GStandardRouterUtil.INSTANCE.openRouterForResult(context,"", bean.getRouterAfterLogin(), false, 0x9001);
                } else {
                    loginSuccess(bean);
                }            }

            @Override
            public void requestLoginFailure() {
                mView.iShowLoading(false);
            }

            @Override
            public void showDialog(@NotNull String title, @NotNull String rightButton, @NotNull String rightButtonName, @NotNull Function0<Unit> rightCallback, @NotNull String leftButton, @NotNull Function0<Unit> leftCallback) {
                mView.showDialog(title, rightButton, rightButtonName, rightCallback, leftButton, leftCallback);
            }

            @Override
            public void showDialog(@NotNull String message) {
                mView.iShowDialog(message);
            }

            @Override
            public void showToast(@NotNull String message) {
                mView.iShowToast(message);
            }
        });
    }



    @Override
    public void loginSuccessActivityResult() {
        // Passes the response saved by requestLogin, so calling this before a post-login page has
        // been opened passes null to loginSuccess.
        loginSuccess(routerAfterLoginResponse);
    }

    /**
     * Hands the response to GStandardLoginUtil.loginSuccess, and when that finishes, on success or
     * failure alike, closes the screen in the same way.
     */
    public void loginSuccess(LoginResponseBean responseBean) {
        if (mView != null) {
            mView.iShowLoading(true);
        }
        GStandardLoginUtil.loginSuccess(context, responseBean, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse netResponse, String s) {

                // The view null check also guards the Activity cast; with mView null the screen
                // stays open and no event is posted.
                if (mView != null) {
                    mView.iShowLoading(false);
                    // Posted with true even on the failure branch, so listeners see a login
                    // whether or not the follow-up call succeeded; the result code 36885 is the
                    // same in both branches.
                    EventBus.getDefault().post(new LogInOutEvent(true));
                    ((Activity)context).setResult(36885);
                    ((Activity)context).finish();
                }
            }

            @Override
            public void iResultFailure(NetException e, String s) {
                if (mView != null) {
                    mView.iShowLoading(false);
                    EventBus.getDefault().post(new LogInOutEvent(true));
                    ((Activity)context).setResult(36885);
                    ((Activity)context).finish();
                }
            }

            // Loading is already shown before the call, so the start callback has nothing to do.
            @Override
            public void iResultStart(String s) {

            }
        });
    }

    @Override
    public void loginPageOtherRouter(String loginType, String routerType, String title, Context context) {
        if (loginRouter == null) {
            return;
        }
        // Forwarded unchanged; the context passed in here is used instead of the stored field.
        loginRouter.loginPageOtherRouter(loginType, routerType, title, context);
    }

    @Override
    public String getTgc() {
        // Returns the last tgc reported by either callback, or null if none has been reported yet.
        return tgc;
    }
}
