/*
 * Logs the user out and resets the app state. The two logout overloads start under the object's
 * lock and can show a shared progress dialog. They call the logout endpoint with the current token
 * when the config asks for it, and carry on the same way whether that request succeeds or fails.
 * onNetSuccess clears the session and the red-point list. updateDynamic then refreshes the banner
 * and portal, and next hides the dialog, shows a toast, posts LogInOutEvent(false), logs analytics
 * and notifies the listener. If the user is not logged in, logout does nothing and the listener is
 * not called.
 */
package cn.com.talvonia.gstandard.common.utils

import android.content.Context
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.view.dialog.ProgressDialog
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import org.simple.eventbus.EventBus

object GStandardLogoutUtil {
    /**
     * One dialog is shared across calls. It is created on the first show and cleared on dismiss,
     * so the next show builds a new one from that call's context.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * 退出登录
     * <br></br>0，按配置使用当前登录账号的token请求登出接口
     * <br></br>1，登出taxtemplatebase
     * <br></br>2，发送重置事件，进行界面初始化
     */
    fun logout(context: Context, isNeedLoading: Boolean) {
        logout(context, isNeedLoading, null)
    }

    fun loginOutWithOutRequest(context: Context) {
        // Unlike logout, this skips the login-status check and the network, dialog and portal
        // refresh. It posts the reset event and the analytics event even when the user is already
        // logged out.
        UserManager.getInstance().setLogout()
        PreferencesStandardManager.getInstance().setRedPointList(null)
        EventBus.getDefault().post(LogInOutEvent(false))
        SMGAnalyticsManager.onEvent(context, "gstandard_click_logout")
    }

    /**
     * 退出登录（回调版本）
     * <br></br>0，按配置使用当前登录账号的token请求登出接口
     * <br></br>1，登出taxtemplatebase
     * <br></br>2，发送重置事件，进行界面初始化
     */
    fun logout(context: Context, isNeedLoading: Boolean, iLogoutListener: ILogoutListener?) {
        // Locking on the object keeps two callers from starting the logout flow at the same
        // moment.
        synchronized(this) {
            if (UserManager.getInstance().isLoginStatus) {
                iShowLoading(context, isNeedLoading, true)
                // When the config turns the request off, the local logout happens immediately.
                if (GStandardManager.isLoginOutRequest)
                    GStandardNetMethods.loginOut(UserManager.getInstance().token, object : INetResultListener {
                        override fun iResultSuccess(response: NetResponse<*>, tag: String?) {
                            onNetSuccess(context, isNeedLoading, iLogoutListener)
                        }

                        override fun iResultStart(tag: String?) {
                        }

                        override fun iResultFailure(ex: NetException, tag: String?) {
                            // A failed request still logs out locally, so a server error does not
                            // keep the user logged in.
                            onNetSuccess(context, isNeedLoading, iLogoutListener)
                        }
                    })
                else
                    onNetSuccess(context, isNeedLoading, iLogoutListener)
            }
        }
    }

    internal fun onNetSuccess(context: Context, isNeedLoading: Boolean, iLogoutListener: ILogoutListener?) {
        // The status is checked again, so a completion that arrives after the session is already
        // cleared skips the reset, event and listener.
        if (UserManager.getInstance().isLoginStatus) {
            UserManager.getInstance().setLogout()
            PreferencesStandardManager.getInstance().setRedPointList(null)
            updateDynamic(context, isNeedLoading, iLogoutListener)
        }
    }

    private fun iShowLoading(context: Context?, isNeedLoading: Boolean, isShow: Boolean) {
        if (isNeedLoading && context != null) {
            try {
                // The dialog is created from whichever context first asks to show it.
                if (null == progressDialog) {
                    progressDialog = ProgressDialog(context)
                }
                if (isShow) {
                    progressDialog?.show()
                } else {
                    progressDialog?.dismiss()
                    // Dropping the reference makes the next logout create a fresh dialog.
                    progressDialog = null
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * 更新组件
     */
    private fun updateDynamic(context: Context, isNeedLoading: Boolean, iLogoutListener: ILogoutListener?) {
        GStandardManager.updateBannerData(context, GStandardUserTypeUtil.getCurrentDynamicTag())
        // Success and failure of the portal refresh both lead to next, so the dialog is closed and
        // the reset event is posted either way.
        GStandardManager.checkViewUpdate(context, GStandardUserTypeUtil.getCurrentDynamicTag(), object : INetResultListener {
            override fun iResultSuccess(response: NetResponse<*>, tag: String) {
                next(context, isNeedLoading, iLogoutListener)
            }

            override fun iResultStart(tag: String) {

            }

            override fun iResultFailure(ex: NetException, tag: String) {
                next(context, isNeedLoading, iLogoutListener)
            }
        })
    }

    internal fun next(context: Context, isNeedLoading: Boolean, iLogoutListener: ILogoutListener?) {
        iShowLoading(context, isNeedLoading, false)

        // The toast appears only when a loading dialog was requested, so silent logouts such as
        // the one started by showLogin give no message.
        if (isNeedLoading) {
            ToastTools.showToast("退出登录成功")
        }
        //发送重置事件，进行界面初始化
        EventBus.getDefault().post(LogInOutEvent(false))
        SMGAnalyticsManager.onEvent(context, "gstandard_click_logout")
        if (null != iLogoutListener) {
            // This always reports true, because every path that reaches next has already cleared
            // the session.
            iLogoutListener.iLogoutResult(true)
        }
    }

    interface ILogoutListener {
        /**
         * The body is empty by default, so implementers may ignore the result.
         */
        fun iLogoutResult(logoutResult: Boolean) {}
    }
}
