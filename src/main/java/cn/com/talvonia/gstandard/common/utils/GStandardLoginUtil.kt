/*
 * Opens the login screen and records a successful login. showLogin either logs out an existing
 * session first or returns early for a user who is already logged in. It then clears WebView
 * cookies and routes to the login link from the downloaded config. loginSuccess stores the
 * response encrypted, refreshes the banner and portal for the current user-type tag, and reports
 * an analytics event.
 */
package cn.com.talvonia.gstandard.common.utils

import android.content.Context
import android.text.TextUtils
import android.webkit.CookieManager
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.talvonia.bundle.account.plugin.EncryptPreference
import java.util.LinkedHashMap

/**
 * 用来调出登录界面的util
 */
object GStandardLoginUtil {
    @JvmStatic
    @JvmOverloads
    fun showLogin(context: Context, isForceShowLogin: Boolean = true) {
        // With the default true, any current session is logged out without a loading dialog before
        // the screen opens. With false, a logged-in user gets nothing shown.
        if (isForceShowLogin) {
            GStandardLogoutUtil.logout(context, false)
        } else if (UserManager.getInstance().isLoginStatus) {
            return
        }
        //弹出登录界面前清除cookie
        clearCookie(context)
        val link = GStandardManager.getConfig()?.router?.login
        //通过配置下发的登录路由调起登录界面
        if (!TextUtils.isEmpty(link)) {
            // If the config or its login route is missing or empty, cookies are still cleared but
            // no screen is opened.
            SMGRouterBox.instance.onAction(context, SMGRouterBox.SMGDynamicRouter, link!!, SMGRouterBox.NoRssult)
        }
    }

    //登陆成功调用，保存登录数据，刷新banner，刷新门户，并上报埋点
    @JvmStatic
    fun loginSuccess(context: Context, loginResponse: LoginResponseBean, iNetResultListener: INetResultListener) {
        //登录成功后，保存登录数据
        try {
            // A failed save is only printed, and the refresh and analytics steps below still run.
            EncryptPreference.putEncryptString(GStandardConstantValue.KEY_LOGIN_DATA, JsonUtil.getJsonStringByGson(loginResponse))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The same tag drives both the banner and the portal request, and only the portal request
        // reports back through iNetResultListener.
        val tag = GStandardUserTypeUtil.getCurrentDynamicTag()
        GStandardManager.updateBannerData(context, tag)
        //登陆后带用户类型请求新的门户
        GStandardManager.checkViewUpdate(context, tag, iNetResultListener)
        val map = LinkedHashMap<String, String>()
        map.put("userType", loginResponse.userType)
        SMGAnalyticsManager.onEvent(context, "gstandard_click_login_loginSuccess", map)
    }

    /**
     * 在显示登录页前清除cookie
     */
    private fun clearCookie(context: Context) {
        // removeAllCookies runs asynchronously and its result is ignored here. flush asks WebView
        // to persist the cookie store.
        CookieManager.getInstance().removeAllCookies {
        }
        CookieManager.getInstance().flush()
    }
}
