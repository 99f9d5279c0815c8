/*
 * Guards dynamic-menu clicks whose extra info sets LOGIN_NEED to "Y". For a logged-in user
 * doAction returns false. Otherwise it opens the configured login route through SMGRouterBox and
 * returns true.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.init.GStandardManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

/**
 *
 * 功能说明 跳转规则拦截器---动态菜单
 */
class DynamicLoginNeed(priority: Int) : IDynamicInterceptor(priority) {

    /**
     * Request code passed along with the login route.
     */
    private val REQUEST_CODE_ROUTER_DEFAULT: Int = 0x9090

    private val key = "LOGIN_NEED"

    override fun fit(extraInfo: String?): Boolean {
        return if (checkKey(extraInfo, key)) {
            // Exact, case-sensitive match: "y" or "N" do not fit.
            getKey(extraInfo, key) == "Y"
        } else {
            false
        }
    }

    override fun doAction(context: Context, contentBean: DynamicLayoutContentBean?): Boolean {

        if (UserManager.getInstance().isLoginStatus) return false
        // Falls back to an empty string when the config, its router or the login path is null.
        val loginPath = GStandardManager.getConfig()?.let {
            it.router?.let { location ->
                location.login
            }
        } ?: ""

        // With no login path configured, nothing opens, yet true is still returned below.
        if (!TextUtils.isEmpty(loginPath)) {
            SMGRouterBox.instance.onAction(
                context,
                SMGRouterBox.SMGDynamicRouter,
                loginPath,
                REQUEST_CODE_ROUTER_DEFAULT,
                null
            )
        }

        return true
    }

}
